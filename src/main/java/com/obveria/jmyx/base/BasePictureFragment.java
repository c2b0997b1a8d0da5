/*
 * Picture-handling fragment base that gives PictureHandlerFragment the external storage root as
 * its camera path.
 */
package com.obveria.jmyx.base;

import android.os.Environment;

import cn.zcx.android.widget.activity.PictureHandlerFragment;

public class BasePictureFragment extends PictureHandlerFragment {

    @Override
    protected String getCameraAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath().toString();
    }
}
