/*
 * Review screen where the user rates and comments on an order. Ids come from the intent extras in
 * InitDate. The submit button checks that the comment is not empty, then sends the rating, shop
 * id, text and id through AppAction. On success the server message is shown and the screen closes;
 * on failure the message is shown and the screen stays open.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * 评价
 */
public class MeHightLifeCommentActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private RatingBar me_hight_comm_rat;
    private EditText me_hight_comm_edit;
    private Button me_hight_comm_button;
    private String shopid,orderid,id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_hight_comment);
        context = this;
        InitView();
        InitDate();
        InitLis();
    }

    private void InitLis() {
        me_hight_comm_button.setOnClickListener(this);
    }

    private void InitDate() {
        bindExit();
        this.setHeadName("评价");
        shopid = getIntent().getStringExtra("shopid");
        orderid = getIntent().getStringExtra("orderid");
        id = getIntent().getStringExtra("id");
    }

    private void InitView() {
        me_hight_comm_rat = (RatingBar) findViewById(R.id.me_hight_comm_rat);
        me_hight_comm_edit = (EditText) findViewById(R.id.me_hight_comm_edit);
        me_hight_comm_button = (Button) findViewById(R.id.me_hight_comm_button);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.me_hight_comm_button:
                // Stops here when the comment is empty, so no request is sent without content.
                if (!ValidateUtil.inNotNull(me_hight_comm_edit, "评论内容")) {
                    return;
                }
                // The rating float becomes a string, e.g. four stars sends "4.0".
                AppAction.getInstance().getZh_userOrder(context, me_hight_comm_rat.getRating() + "", shopid, me_hight_comm_edit.getText().toString(), id, new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int actionId, BaseJsonEntity json) {
                        ToastUtil.Show(context,json.getMessage());
                        // Only success closes the screen; on failure the typed comment remains so
                        // the user can retry.
                        finish();
                    }

                    @Override
                    public void onResponeseFail(BaseJsonEntity json) {
                        super.onResponeseFail(json);
                        ToastUtils.show(context,json.getMessage());
                    }
                });
                break;
        }
    }
}
