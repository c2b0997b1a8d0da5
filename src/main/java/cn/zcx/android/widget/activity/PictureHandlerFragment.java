package cn.zcx.android.widget.activity;

import android.support.v4.app.Fragment;

/** A fragment whose camera pictures go to getCameraAbsolutePath(). */
public abstract class PictureHandlerFragment extends Fragment {

    protected abstract String getCameraAbsolutePath();
}
