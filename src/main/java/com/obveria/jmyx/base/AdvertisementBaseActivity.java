/*
 * Base screen for advertisement pages. Across its lifecycle it registers with the AppManager
 * singleton and reports resume and pause to Umeng analytics, and its protected helpers fill a
 * shared header bar found by fixed view ids. Subclasses must set a content layout that contains
 * those ids before calling any helper, because every helper except setWindowColor casts and uses
 * the found view without a null check. Every exit binding sends the back button to TabMainActivity
 * and then finishes this screen.
 */
package com.obveria.jmyx.base;

import android.app.Activity;
import android.content.Intent;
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
import com.obveria.jmyx.fragment.TabMainActivity;
import com.obveria.jmyx.utils.MainJsonUtil;

public class AdvertisementBaseActivity extends CommonActivity<PreferredApplication> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finishActivity in onDestroy, so each activity registered here is handed back
        // to AppManager when it is destroyed.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng's page timing relies on this onResume call and the onPause call below being made
        // in pairs for each activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void setWindowColor() {
        // This header lookup may fail: if the layout has no window_head_layout, nothing happens;
        // otherwise the colour comes from the shared main JSON config.
        RelativeLayout head_window = (RelativeLayout) findViewById(R.id.window_head_layout);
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
        // nameId is a string resource id, and the overload below takes literal text; both throw
        // NullPointerException when the layout lacks window_head_name.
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

                // Back walks the WebView history first: after loading page A and then B, the first
                // tap shows A, and the next tap, with no history left, leaves for the main tabs.
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    // With no web history left, the user goes to the main tabs and this
                    // advertisement screen is closed.
                    Intent intent = new Intent(AdvertisementBaseActivity.this, TabMainActivity.class);
                    startActivity(intent);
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
                Intent intent = new Intent(AdvertisementBaseActivity.this, TabMainActivity.class);
                startActivity(intent);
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
                // The keyboard is hidden through the given activity before the same navigation to
                // TabMainActivity that bindExit() performs.
                SystemUtils.hideSoftInput(context);
                Intent intent = new Intent(AdvertisementBaseActivity.this, TabMainActivity.class);
                startActivity(intent);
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
        // The listener is set on the whole right-hand container, so the area with the button
        // background takes the taps, while the text view only shows the label.
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.right);
        linearLayout.setBackgroundResource(R.drawable.head_right_btn);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setOnClickListener(listener);
        TextView head_btn_other = (TextView)findViewById(R.id.window_head_right_textview);
        head_btn_other.setText(nameId);
        head_btn_other.setVisibility(View.VISIBLE);
    }

    protected void setHeadBtnClick(int imgId, View.OnClickListener listener){
        ImageView head_btn_one = (ImageView)findViewById(R.id.window_head_right_image_one);
        // Icon, visibility and click handler are set together on the right image slot, and calling
        // again replaces the earlier handler.
        head_btn_one.setImageResource(imgId);
        head_btn_one.setVisibility(View.VISIBLE);
        head_btn_one.setOnClickListener(listener);
    }

    /**
     * This uses the same left image view that the bindExit methods set up, so whichever call comes
     * last decides the icon and the click action.
     */
    protected void setHeadLeftBtnClick(int imgId, View.OnClickListener listener){
        ImageView head_btn_one = (ImageView)findViewById(R.id.window_head_left_image);
        head_btn_one.setImageResource(imgId);
        head_btn_one.setVisibility(View.VISIBLE);
        head_btn_one.setOnClickListener(listener);
    }
}
