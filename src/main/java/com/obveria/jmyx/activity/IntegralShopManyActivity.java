/*
 * Screen for exchanging the user's point balance for money. On creation it binds the views, reads
 * the exchange ratio and the user's point balance from stored preferences, and shows both the
 * ratio and the largest amount that can be exchanged. The button handler checks the typed amount
 * against that maximum and converts it back into points. It then sends the exchange request; on
 * success it opens IntegralManyOkactivity and closes this screen.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * 我要换钱
 */

public class IntegralShopManyActivity extends BaseActivity {
    private Context context;
    private EditText intrgral_many_edit;
    private TextView integral_text1, integral_text2;
    private Button integral_button;
    /**
     * Point points are worth many money units, and userPoint is the stored balance; all three are
     * set once in initDate and reused by the click handler.
     */
    private int Point, many, userPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_many);
        context = this;
        initView();
        initDate();
        initLis();

    }

    private void initView() {
        intrgral_many_edit = (EditText) findViewById(R.id.intrgral_many_edit);
        integral_text1 = (TextView) findViewById(R.id.integral_text1);
        integral_text2 = (TextView) findViewById(R.id.integral_text2);
        integral_button = (Button) findViewById(R.id.integral_button);
    }

    private void initDate() {
        bindExit();
        setHeadName("我要换钱");
        many = Integer.valueOf(PreferredApplication.UserPF.readPointMProportion());
        Point = Integer.valueOf(PreferredApplication.UserPF.readPointpProportion());
        // An empty stored balance counts as zero points, so the maximum shown and allowed is 0.
        if (PreferredApplication.UserPF.readUserPayPoint().equals("")) {
            userPoint = 0;
        } else {
            userPoint = Integer.valueOf(PreferredApplication.UserPF.readUserPayPoint());
        }

        integral_text2.setText("兑换比例：" + Point + "分：" + many + "元");
        // Integer arithmetic multiplies before dividing, so the result truncates: with userPoint
        // 250, many 1 and Point 100 this gives 250 * 1 / 100 = 2. Point must be nonzero here,
        // because this line is outside any try block.
        integral_text1.setText("可兑换" + userPoint * many / Point + "元");

    }

    private void initLis() {
        integral_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidateUtil.inNotNull(intrgral_many_edit, "兑换金额")) {
                    try {
                        // The typed text is parsed as a double but compared with the truncated
                        // integer maximum. With a maximum of 2, input "2.5" goes to the "not
                        // enough" toast. Input "1.5" passes this check, but Integer.valueOf on the
                        // next line then throws and the catch below handles it.
                        if (Double.valueOf(intrgral_many_edit.getText().toString()) <= userPoint * many / Point) {
                            // Converts the money amount back into points at the same ratio: amount
                            // 2 with Point 100 and many 1 gives 2 * 100 / 1 = 200 points.
                            int Inargel = Integer.valueOf(intrgral_many_edit.getText().toString()) * Point / many;
                            // Sends both the computed point count and the amount exactly as typed.
                            AppAction.getInstance().getInargelAddMoney(context, Inargel + "", intrgral_many_edit.getText().toString(), new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                                    ToastUtil.Show(context, entity.getMessage());
                                    Intent intent = new Intent(context, IntegralManyOkactivity.class);
                                    startActivity(intent);
                                    // Closing this screen after opening the confirmation screen
                                    // means Back does not return to a form that has already been
                                    // submitted.
                                    finish();
                                }

                                @Override
                                public void onResponeseFail(BaseJsonEntity entity) {
                                    super.onResponeseFail(entity);
                                    ToastUtils.show(context, entity.getMessage());
                                }
                            });
                        } else {
                            ToastUtil.Show(context, "可兑换金额不足");
                        }
                    } catch (Exception e) {
                        ToastUtil.Show(context, "您输入的金额异常，请输入正确数值");
                    }
                }

            }
        });
    }
}
