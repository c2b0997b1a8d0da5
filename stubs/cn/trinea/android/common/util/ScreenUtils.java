// Stand-in for trinea android-common ScreenUtils: dp to pixels by the display density.
package cn.trinea.android.common.util;

import android.content.Context;

public class ScreenUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
