// Stand-in for trinea android-common Toast: a short Android toast.
package cn.trinea.android.common.util;

import android.content.Context;

public class Toast {

    public static void show(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }
}
