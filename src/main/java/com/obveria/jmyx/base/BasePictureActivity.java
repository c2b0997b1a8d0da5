/*
 * Base for screens that take or pick pictures through PictureHandlerActivity. It registers with
 * the AppManager singleton from creation to destruction and adds shared header helpers for the
 * back button, title and right image button. It also supplies the external storage root as the
 * camera path that the parent class asks for.
 */
package com.obveria.jmyx.base;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.activity.PictureHandlerActivity;

import com.obveria.jmyx.R;
import com.obveria.jmyx.app.AppManager;
import com.obveria.jmyx.app.PreferredApplication;

public class BasePictureActivity extends PictureHandlerActivity<PreferredApplication> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }


    @Override
    protected String getCameraAbsolutePath() {
        // Returns the root of primary external storage; calling toString on the path String
        // returns the same value.
        return Environment.getExternalStorageDirectory().getAbsolutePath().toString();
    }

    protected void bindExit(){
        ImageView head_btn_one = (ImageView) findViewById(R.id.window_head_left_image);
        head_btn_one.setImageResource(R.drawable.head_return_btn);
        head_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this activity, and no other screen is started.
                finish();
            }
        });
    }

    /**
     * Like the right button helper, this needs window_head_name in the current layout or it throws
     * NullPointerException.
     */
    protected void setHeadName(int nameId){
        TextView name = (TextView)findViewById(R.id.window_head_name);
        name.setText(nameId);
    }

    protected void setHeadName(String name_t){
        TextView name = (TextView)findViewById(R.id.window_head_name);
        name.setText(name_t);
    }

    protected void setHeadBtnClick(int imgId, View.OnClickListener listener){
        ImageView head_btn_one = (ImageView)findViewById(R.id.window_head_right_image_one);
        head_btn_one.setImageResource(imgId);
        head_btn_one.setVisibility(View.VISIBLE);
        head_btn_one.setOnClickListener(listener);
    }
}
