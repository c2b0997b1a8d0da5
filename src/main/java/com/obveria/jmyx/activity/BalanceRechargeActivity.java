/*
 * Lets the user top up their balance by entering an amount and choosing one of two payment radio
 * buttons. onClick keeps the two buttons mutually exclusive and records the choice in type. Submit
 * validates the input, requests a recharge through AppAction.getMyRecharge, and passes the "ping"
 * string from the response to ping() in BasePingActivity. The result comes back in
 * onActivityResult under REQUEST_CODE_PAYMENT: a "success" result closes the screen, while
 * "cancel" and "fail" show resource messages.
 */
package com.obveria.jmyx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BasePingActivity;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

/**
 * 充值
 */
public class BalanceRechargeActivity extends BasePingActivity implements
        View.OnClickListener {

    private Context context;

    private RadioButton alipay_rb;
    private RadioButton arrive_wx;
    private Button submit;
    /**
     * "0" means no method chosen yet, "1" is set by alipay_rb and "2" by arrive_wx. This value is
     * sent as is to getMyRecharge.
     */
    private String type = "0";
    private static final int REQUEST_CODE_PAYMENT = 1;

    private EditText balancce_recharge_edit;
    /**
     * A static handle to the live instance. It is set in onCreate and cleared in onDestroy.
     */
    public static BalanceRechargeActivity addMoneyActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_recharge);
        context = this;
        addMoneyActivity = this;
        initView();
        initDate();
        initLIis();


    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only when it still points to this instance. A newer instance
        // created before this one is destroyed therefore keeps its reference.
        if (addMoneyActivity == this) {
            addMoneyActivity = null;
        }
        super.onDestroy();
    }

    private void initView() {
        alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
        arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
        submit = (Button) findViewById(R.id.submit);
        balancce_recharge_edit= (EditText) findViewById(R.id.balancce_recharge_edit);
    }

    private void initDate() {
        bindExit();
        setHeadName("我的余额");
    }

    private void initLIis() {
        alipay_rb.setOnClickListener(this);
        arrive_wx.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons are set by hand on each click, so exactly one stays checked after any
            // click.
            case R.id.alipay_rb:
                    alipay_rb.setChecked(true);
                    arrive_wx.setChecked(false);
                    type="1";
                break;
            case R.id.arrive_wx:
                    alipay_rb.setChecked(false);
                    arrive_wx.setChecked(true);
                    type="2";
                break;

            case R.id.submit:
                if(!ValidateUtil.inNotNull(balancce_recharge_edit, "充值金额"))
                {
                    return;
                }
                // Blocks submission until one of the two radio buttons has been clicked, because
                // type still holds its initial "0".
                if(type.equals("0"))
                {
                    ToastUtils.show(context,"请选择支付方式！");
                    return;
                }
                double amount;
                try {
                    // Parsing uses the trimmed text. A non-numeric entry such as "abc" lands in
                    // the catch block and gets the same message as an amount that is too small.
                    amount = Double.valueOf(balancce_recharge_edit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtils.show(context,"输入金额不能小于1元");
                    return;
                }
                // For example, "0.5" parses to 0.5 and is rejected, while "1" is accepted.
                if (amount<1)
                {
                    ToastUtils.show(context,"输入金额不能小于1元");
                    return;
                }
                PRogDialog.showProgressDialog(context, "加载中...");
                // The untrimmed field text is sent as the amount, not the parsed double.
                AppAction.getInstance().getMyRecharge(context, type, balancce_recharge_edit.getText().toString(),  new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseResultEntity) {
                        // The "ping" string from the response object is handed to ping() to start
                        // the payment flow.
                        String ping = FastJsonUtils.getStr(baseResultEntity.getObj(), "ping");
                        ping(ping);
                    }
                    @Override
                    public void onResponeseFail(BaseJsonEntity baseResultEntity) {
                        super.onResponeseFail(baseResultEntity);
                        ToastUtils.show(context,baseResultEntity.getMessage());
                    }

                    @Override
                    public void onResponesefinish() {
                        super.onResponesefinish();
                        PRogDialog.ProgressDialogDismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 支付宝还是微信的回调
         */

        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // Execution continues after finish(), but the cancel and fail branches below
                // cannot match a "success" result, so no message appears.
                if ("success".equals(result)) {
                    finish();
                }
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");

                String cancel = getResources().getString(R.string.pay_cancel);
                String fail = getResources().getString(R.string.pay_fail);

                // Both texts come from string resources. Any other result value shows nothing.
                if ("cancel".equals(result)) {
                    showMsg(cancel);
                } else if ("fail".equals(result)) {
                    showMsg(fail);
                }
            }
        }
    }
}
