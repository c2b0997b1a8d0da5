/*
 * Recorder subclass that puts its recordings in a fixed folder on external storage and creates
 * that folder, if needed, before returning each path.
 */
package com.obveria.jmyx.utils;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;

import cn.zcx.android.widget.recorder.Recorder;

import java.io.File;

public class MyAudio extends Recorder {

    public MyAudio(Context context) {
        super(context);
    }

    public MyAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built once at class load from the external storage root, and ends with a separator so a file
     * name can be appended directly.
     */
    public static final String DEFAULT_CACHE_FOLDER_VIOCE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "youzhi_voice" + File.separator + "voice" + File.separator;

    @Override
    public String configureFilePath() {
        File file = new File(DEFAULT_CACHE_FOLDER_VIOCE);
        if(file.exists() == false){
            file.mkdirs();
        }
        return DEFAULT_CACHE_FOLDER_VIOCE + "temp.raw";
    }

    /**
     * Uses the same folder as configureFilePath; only the file name differs.
     */
    @Override
    public String configureFileMainPath() {
    	 File file = new File(DEFAULT_CACHE_FOLDER_VIOCE);
    	 if(file.exists() == false){
             file.mkdirs();
         }
         return DEFAULT_CACHE_FOLDER_VIOCE + "test.mp3";
    }
}
