// Stand-in for the Baidu map SDK's info window (the code only declares one).
package com.baidu.mapapi.map;

public class InfoWindow {
}
