/*
 * A progress dialog with a preset loading message that stays open when the user touches outside
 * it.
 */
package com.android.widgt.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** The app's waiting dialog. */
public class RunManProgressDialog extends ProgressDialog {

    public RunManProgressDialog(Context context) {
        super(context);
        setMessage("加载中...");
        setCanceledOnTouchOutside(false);
    }
}
