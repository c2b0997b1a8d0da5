/*
 * Shows the outcome of an order submission: the boolean "is" extra selects the success or failure
 * image and text, and the button closes the screen.
 */
package com.obveria.jmyx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseActivity;

public class HightLifeSubmitResult extends BaseActivity implements
        View.OnClickListener {
    private ImageView img;
    private Button sure;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticivity_hight_life_submit_result);
        initView();
        initDate();
        initLis();
    }

    private void initLis() {
        sure.setOnClickListener(this);
    }

    private void initView() {
        img = (ImageView) findViewById(R.id.hight_life_submit_result_img);
        sure = (Button) findViewById(R.id.hight_life_submit_result_button);
        text = (TextView) findViewById(R.id.hight_life_submit_result_text);
    }

    private void initDate() {
        bindExit();
        setHeadName(R.string.address_r_text);
        // A missing "is" extra defaults to true, so the success state is shown.
        if (getIntent().getBooleanExtra("is", true)) {
            img.setBackgroundResource(R.mipmap.success);
            text.setText("提交成功");
        } else {
            img.setBackgroundResource(R.mipmap.fail);
            text.setText("提交失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hight_life_submit_result_button:
                // Finishing returns to whatever screen lies below this one in the back stack.
                finish();
                break;

            default:
                break;
        }
    }

}
