package com.obveria.jmyx.utils;

/** The app's look settings: the header bar colour. */
public class MainJsonUtil {
    private static final MainJsonUtil MAIN_JSON = new MainJsonUtil();

    public static MainJsonUtil getMainJson() {
        return MAIN_JSON;
    }

    public int getMainColor() {
        return 0xff6fd002;
    }
}
