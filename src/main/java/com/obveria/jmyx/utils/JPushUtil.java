package com.obveria.jmyx.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds the push alias to the signed-in user ("shop_" + user id), or clears it on logout.
 */
public class JPushUtil {

	private static int sequence;

	public static void setAlias(Context context, String alias, boolean isSet) {
		if (isSet) {
			JPushInterface.setAlias(context, ++sequence, alias);
		} else {
			JPushInterface.deleteAlias(context, ++sequence);
		}
	}
}
