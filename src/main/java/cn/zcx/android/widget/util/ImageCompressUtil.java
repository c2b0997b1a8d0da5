/*
 * Shrinks a picture in two passes. A bounds-only decode picks a power-of-two sample size, then the
 * real decode is JPEG-compressed at falling quality until it fits the byte limit or reaches the
 * quality floor.
 */
package cn.zcx.android.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

/** Shrinks a picture file for upload. */
public class ImageCompressUtil {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 300 * 1024;

    /** The picture scaled to at most 1280 px a side, as JPEG of at most about 300 KB. */
    public static byte[] bitmapToByte(String imagePath) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // The sample size doubles until the longest side fits: a 4000-px side gives 2000 at 2,
        // then 1000 at 4, so inSampleSize becomes 4. If the bounds decode fails, the side is
        // negative, the loop never runs and the full decode returns null.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            throw new FileNotFoundException(imagePath);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 90, 75, 60, 45, 30 and stops at 30 even if the picture is still over 300
        // KB, so the limit is a target.
        while (out.size() > MAX_BYTES && quality > 30) {
            out.reset();
            quality -= 15;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out.toByteArray();
    }
}
