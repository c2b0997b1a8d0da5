package com.obveria.jmyx.widget;

import android.content.Context;

import com.android.widgt.dialog.RunManProgressDialog;

/** One shared waiting dialog; dismissing is safe when none is showing. */
public class PRogDialog {
    private static RunManProgressDialog dialog;

    public static void showProgressDialog(Context context, String message) {
        ProgressDialogDismiss();
        dialog = new RunManProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void ProgressDialogDismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // its window is already gone
            }
            dialog = null;
        }
    }
}
