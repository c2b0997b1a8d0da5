package cn.zcx.android.widget.recorder;

import android.media.MediaMetadataRetriever;

/** Length of recorded sound files. */
public class AmrSoundMeter {

    /** Whole seconds of the sound file at path, 0 when it can't be read. */
    public static int getMp3Duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) Math.round(Long.parseLong(ms) / 1000.0);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
