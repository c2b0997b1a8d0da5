package com.obveria.jmyx.utils;

import android.content.Context;

/** Colour between two colour resources, for a title bar that fades in while scrolling. */
public class ChenColorUtils {

    /** fraction 0 gives the start colour, 1 the end colour; each ARGB channel is blended. */
    public static int getNewColorByStartEndColor(Context context, float fraction, int startColorRes, int endColorRes) {
        int start = context.getResources().getColor(startColorRes);
        int end = context.getResources().getColor(endColorRes);
        fraction = Math.max(0f, Math.min(1f, fraction));
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (start >>> shift) & 0xff;
            int b = (end >>> shift) & 0xff;
            color |= (a + Math.round((b - a) * fraction)) << shift;
        }
        return color;
    }
}
