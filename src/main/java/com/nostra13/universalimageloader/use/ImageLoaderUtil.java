package com.nostra13.universalimageloader.use;

import android.graphics.Bitmap;

import com.nostra13.example.universalimageloader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** The app's image display options, cached in memory and on disk. */
public class ImageLoaderUtil {

    /** With a placeholder while loading and images for an empty address or a failure. */
    public static DisplayImageOptions getPoints() {
        return base().showImageOnLoading(R.drawable.ic_stub).build();
    }

    /** The same without the loading placeholder, so the view's own background shows. */
    public static DisplayImageOptions getNoBgPoints() {
        return base().build();
    }

    private static DisplayImageOptions.Builder base() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
