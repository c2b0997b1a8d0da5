/*
 * Gives the Recorder base class fixed file paths under a voice folder on external storage,
 * creating the folder first if it is missing.
 */
package com.obveria.jmyx.utils.utils;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;

import cn.zcx.android.widget.recorder.Recorder;

import java.io.File;

public class MyAudio extends Recorder {
    public final static String DEFAULT_CACHE_FOLDER_VIOCE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "youzhi_voice" + File.separator + "voice" + File.separator;
    public MyAudio(Context context) {
        super(context);
    }

    public MyAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String configureFilePath() {
        File file = new File(DEFAULT_CACHE_FOLDER_VIOCE);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The raw working file here and the mp3 below share one folder and fixed names, so each
        // recording reuses the same two paths.
        return DEFAULT_CACHE_FOLDER_VIOCE + "temp.raw";
    }
    @Override
    public String configureFileMainPath() {
        File file = new File(DEFAULT_CACHE_FOLDER_VIOCE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return DEFAULT_CACHE_FOLDER_VIOCE + "test.mp3";
    }
}
