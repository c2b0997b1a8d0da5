package com.obveria.jmyx.utils.utils;

/**
 * The same Alipay payment under the name VipContinueAcitvity uses.
 */
public class MyALipay extends MyALipayUtils {
}
