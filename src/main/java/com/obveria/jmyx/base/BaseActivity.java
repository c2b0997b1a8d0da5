/*
 * Common base for ordinary screens. It registers each activity with the AppManager singleton from
 * onCreate to onDestroy, reports resume and pause to Umeng analytics, and offers protected helpers
 * that fill a shared header bar looked up by fixed view ids. The content layout must already be
 * set and contain those ids, because every helper but setWindowColor uses the found view without
 * checking for null. The exit bindings end by finishing this activity, which returns the user to
 * the screen below it in the back stack.
 */
package com.obveria.jmyx.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.activity.CommonActivity;

import com.umeng.analytics.MobclickAgent;
import com.obveria.jmyx.R;
import com.obveria.jmyx.app.AppManager;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.utils.MainJsonUtil;

public class BaseActivity extends CommonActivity<PreferredApplication> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy through finishActivity.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session timing relies on this call and the onPause call being paired for each
        // activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void setWindowColor() {
        RelativeLayout head_window = (RelativeLayout) findViewById(R.id.window_head_layout);
        // A layout without the header is allowed here, and the main colour from the shared JSON
        // config is then not applied.
        if (head_window != null) {
            head_window.setBackgroundColor(MainJsonUtil.getMainJson().getMainColor());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    protected void setHeadName(int nameId){
        TextView name = (TextView)findViewById(R.id.window_head_name);
        // nameId is a string resource id; if window_head_name is missing, this method and the
        // String overload throw NullPointerException.
        name.setText(nameId);
    }

    protected void setHeadName(String name_t){
        TextView name = (TextView)findViewById(R.id.window_head_name);
        name.setText(name_t);
    }

    protected void bindExit(final WebView webView){
        ImageView head_btn_one = (ImageView) findViewById(R.id.window_head_left_image);
        head_btn_one.setImageResource(R.drawable.head_return_btn);
        head_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back steps through the WebView's history before leaving: with pages A and then B
                // loaded, one tap shows A and the next tap finishes the activity.
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });
    }

    protected void bindExit(){
        ImageView head_btn_one = (ImageView) findViewById(R.id.window_head_left_image);
        head_btn_one.setImageResource(R.drawable.head_return_btn);
        head_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    protected void bindExit(final Activity context){
        ImageView head_btn_one = (ImageView) findViewById(R.id.window_head_left_image);
        head_btn_one.setImageResource(R.drawable.head_return_btn);
        head_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The given activity is used only to hide its soft keyboard before this activity
                // finishes.
                SystemUtils.hideSoftInput(context);
                finish();
            }
        });
    }
    protected void setHeadTextClick(int nameId, View.OnClickListener listener){
        TextView head_btn_other = (TextView)findViewById(R.id.window_head_right_textview);
        head_btn_other.setText(nameId);
        head_btn_other.setVisibility(View.VISIBLE);
        head_btn_other.setOnClickListener(listener);
    }
    protected void setHeadTextClickR(int nameId, View.OnClickListener listener){
        // The click listener is put on the whole right container so the area with the background
        // reacts to taps, while the text view just shows the label.
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.right);
        linearLayout.setBackgroundResource(R.drawable.head_right_btn);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setOnClickListener(listener);
        TextView head_btn_other = (TextView)findViewById(R.id.window_head_right_textview);
        head_btn_other.setText(nameId);
        head_btn_other.setVisibility(View.VISIBLE);
    }

    protected void setHeadBtnClick(int imgId, View.OnClickListener listener){
        // Icon, visibility and handler are set together for the right image slot, and a later call
        // replaces the earlier handler.
        ImageView head_btn_one = (ImageView)findViewById(R.id.window_head_right_image_one);
        head_btn_one.setImageResource(imgId);
        head_btn_one.setVisibility(View.VISIBLE);
        head_btn_one.setOnClickListener(listener);
    }

    protected void setHeadLeftBtnClick(int imgId, View.OnClickListener listener){
        // This shares its view with the bindExit methods, so the last call decides the left icon
        // and the click action.
        ImageView head_btn_one = (ImageView)findViewById(R.id.window_head_left_image);
        head_btn_one.setImageResource(imgId);
        head_btn_one.setVisibility(View.VISIBLE);
        head_btn_one.setOnClickListener(listener);
    }
}
