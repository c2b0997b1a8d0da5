/*
 * Empty subclass of the JPush common service; it adds no behavior of its own.
 */
package com.obveria.jmyx.push;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
