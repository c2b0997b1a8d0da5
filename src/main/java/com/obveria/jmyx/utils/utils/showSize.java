/*
 * Builds a text line that gives the total and free space of external storage in bytes, KB or MB.
 */
package com.obveria.jmyx.utils.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class showSize {
    public String text;
    public String showsize(){
        // When storage is neither mounted nor removed, text keeps its last value, which is null
        // before any call that sets it.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            String[] total = fileSize(blockCount*blockSize);
            String[] availale = fileSize(availCount*blockSize);
            text  = "总共" + total[0]+total[1]+"\t";
            text  +=  "可用" + availale[0]+availale[1];
        }else if(Environment.getExternalStorageState().equals
                (Environment.MEDIA_REMOVED)){
           text ="SD CARD 已删除";
        }
        return text;
    }
    /**
     * Each pass shifts right by 10 bits and truncates, so 3,000,000 bytes becomes 2929 and then 2,
     * giving {"2", "MB"}. Larger sizes stay in MB: 5 GB is 5120 MB, formatted with the locale's
     * grouping separator.
     */
    private String[] fileSize(long file) {
        int idx = 0;
        String[] dw = {"", "KB", "MB"};
        // divide by 1024 at most twice, picking the matching unit
        for (; file >= 1024 && idx < dw.length - 1; idx++, file >>= 10) ;
        DecimalFormat df = new DecimalFormat();
        df.setGroupingSize(3);
        return new String[]{df.format(file), dw[idx]};
    }
}
