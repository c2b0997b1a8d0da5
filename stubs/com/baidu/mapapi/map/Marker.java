// Stand-in for the Baidu map SDK's marker overlay (the code only declares one).
package com.baidu.mapapi.map;

public class Marker {
}
