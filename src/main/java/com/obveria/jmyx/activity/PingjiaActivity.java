/*
 * Collects a star rating and a written review and submits them for the product and order whose ids
 * arrive as string extras. On success the server's message is toasted and the page closes. On
 * failure the message is shown and the page stays open for another try.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.RatingBar;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * 商品评价：星级和评价内容，商品和订单来自 appraise_sid / appraise_oid。
 */
public class PingjiaActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private RatingBar pingjia_rats;
    private EditText pingjia_edit;
    private Button pingjia_button;
    /**
     * Starts at the bar's initial 5 stars and follows every change, so it is what gets sent even
     * if the bar is never touched.
     */
    private float rating = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia);
        context = this;
        bindExit();
        setHeadName("商品评价");
        pingjia_rats = (RatingBar) findViewById(R.id.pingjia_rats);
        pingjia_edit = (EditText) findViewById(R.id.pingjia_edit);
        pingjia_button = (Button) findViewById(R.id.pingjia_button);
        pingjia_rats.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.star_no));
        pingjia_rats.setStarFillDrawable(getResources().getDrawable(R.mipmap.star_sel));
        pingjia_rats.setStarCount(5);
        pingjia_rats.setStar(rating);
        pingjia_rats.setmClickable(true);
        pingjia_rats.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                rating = ratingCount;
            }
        });
        pingjia_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An empty review stops submission here; the check is given the field's label for its
        // prompt.
        if (!ValidateUtil.inNotNull(pingjia_edit, "评价内容")) {
            return;
        }
        // Math.round turns a half star such as 3.5 into 4; both ids are parsed from string extras,
        // so a missing or non-numeric one throws before any request is sent.
        AppAction.getInstance().getping(context,
                Integer.parseInt(getIntent().getStringExtra("appraise_sid")),
                pingjia_edit.getText().toString(), Math.round(rating),
                Integer.parseInt(getIntent().getStringExtra("appraise_oid")),
                new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                        ToastUtil.Show(context, entity.getMessage());
                        finish();
                    }

                    @Override
                    public void onResponeseFail(BaseJsonEntity entity) {
                        super.onResponeseFail(entity);
                        ToastUtils.show(context, entity.getMessage());
                    }
                });
    }
}
