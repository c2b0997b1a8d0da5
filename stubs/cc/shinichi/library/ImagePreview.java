// Stand-in for the ImagePreview library: opens the app's own full-screen image pager (com.android.album.ImagePagerActivity).
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private ArrayList<String> images = new ArrayList<>();

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> images) {
        this.images = new ArrayList<>(images);
        return this;
    }

    /**
     * In this stub the duration, and the click-close and drag-close flags below, are ignored,
     * unlike ImagePreview, which applies them to its preview.
     */
    public ImagePreview setZoomTransitionDuration(int millis) {
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enable) {
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        return this;
    }

    public void start() {
        Intent intent = new Intent().setClassName(context, "com.android.album.ImagePagerActivity")
                .putStringArrayListExtra("dataList", images)
                .putExtra("position", index)
                .putExtra("canDelete", false);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
