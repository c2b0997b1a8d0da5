/*
 * Collects a withdrawal request from five text fields and sends it to the server when the submit
 * button is pressed. onCreate inflates the layout, initView looks up the views and initDate wires
 * the header and the submit listener, in that order. On submit, onClick runs a chain of field
 * checks, then enforces a minimum amount, then shows a progress dialog and calls
 * AppAction.getUserEnjoy with an anonymous handler. That handler shows the server message and
 * closes the screen on success, shows the failure message otherwise, and dismisses the dialog in
 * its finish callback.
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
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * 提现
 *
 */
public class BalanceCashWithdrawalActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Kept so the anonymous response handler can pass this activity to the toast and dialog
     * helpers.
     */
    private Context context;
    /**
     * These fields are read only when submit is pressed; their text is not copied into any other
     * state.
     */
    private EditText withdrawal_price, withdrawal_name, withdrawal_card_no,
    withdrawal_bank, withdrawal_tel;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_cash_withdrawal);
        context = this;
        initView();
        // Must run after initView, because it attaches the listener to submit, which is still null
        // before findViewById fills it.
        initDate();

    }

    private void initDate() {
        bindExit();
        setHeadName("余额提现");
        submit.setOnClickListener(this);
    }

    private void initView() {
        withdrawal_price = (EditText) findViewById(R.id.withdrawal_price);
        withdrawal_name = (EditText) findViewById(R.id.withdrawal_name);
        withdrawal_card_no = (EditText) findViewById(R.id.withdrawal_card_no);
        withdrawal_bank = (EditText) findViewById(R.id.withdrawal_bank);
        withdrawal_tel = (EditText) findViewById(R.id.withdrawal_tel);
        submit = (Button) findViewById(R.id.submit);

    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here, so any other view id falls through without
        // effect.
        switch (v.getId()) {

            case R.id.submit:

                // The checks run in a fixed order: amount, name, card number, bank, phone. The
                // first one that fails stops the chain, and no request is sent.
                if (ValidateUtil.inNotNull(withdrawal_price, "提现金额")) {
                    if (ValidateUtil.inNotNull(withdrawal_name, "姓名")) {
                        if (ValidateUtil.inNotNull(withdrawal_card_no,
                                "银行卡号")) {
                            if (ValidateUtil.inNotNull(withdrawal_bank, "银行")) {
                                if (ValidateUtil.isPhoneNum(withdrawal_tel)) {
                                    // The minimum is checked only after every field check has
                                    // passed. For example, "99.99" parses to 99.99, which is below
                                    // 100 and gives a toast; "100" passes and the request goes
                                    // out.
                                    if (Double.valueOf(withdrawal_price
                                            .getText().toString()) < 100) {
                                        ToastUtil.Show(context, "提现金额不能少于100");
                                    } else {
                                        // Opened before the request starts; the only place it is
                                        // closed is onResponesefinish below.
                                        PRogDialog.showProgressDialog(context,
                                                "加载中...");
                                        // The arguments go in the order card number, name, amount,
                                        // phone, bank, which differs from the field declaration
                                        // order. Each value is the raw field text, not the parsed
                                        // double.
                                        AppAction.getInstance()
                                                .getUserEnjoy(
                                                        context,
                                                        withdrawal_card_no
                                                                .getText()
                                                                .toString(),
                                                        withdrawal_name
                                                                .getText()
                                                                .toString(),
                                                        withdrawal_price
                                                                .getText()
                                                                .toString(),
                                                        withdrawal_tel
                                                                .getText()
                                                                .toString(),
                                                        withdrawal_bank
                                                                .getText()
                                                                .toString(),
                                                        new HttpResponseHandler() {
                                                            @Override
                                                            public void onResponeseSucess(
                                                                    int statusCode,
                                                                    BaseJsonEntity baseJsonEntity) {
                                                                // Success shows the server's message and then closes
                                                                // the screen, which returns the user to the previous
                                                                // activity.
                                                                ToastUtil
                                                                        .Show(context,
                                                                                baseJsonEntity
                                                                                        .getMessage());
                                                                finish();
                                                            }

                                                            @Override
                                                            public void onResponeseFail(
                                                                    BaseJsonEntity baseResultEntity) {
                                                                // On failure the screen stays open with the user's
                                                                // input intact, so they can correct it and resubmit.
                                                                super.onResponeseFail(baseResultEntity);
                                                                ToastUtils
                                                                        .show(context,
                                                                                baseResultEntity
                                                                                        .getMessage());
                                                            }

                                                            @Override
                                                            public void onResponesefinish() {
                                                                // This is the only place that dismisses the progress
                                                                // dialog opened before the request.
                                                                super.onResponesefinish();
                                                                PRogDialog
                                                                        .ProgressDialogDismiss();
                                                            }
                                                        });
                                    }
                                }
                            }
                        }
                    }
                }

                break;
        }
    }
}
