package cn.zcx.android.widget.activity;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

/** Root of the app's activities; T is the app's Application class. */
public abstract class CommonActivity<T extends Application> extends FragmentActivity {
}
