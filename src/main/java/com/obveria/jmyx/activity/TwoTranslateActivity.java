/*
 * Lets the user pick Alipay, WeChat Pay or account balance and pays for an order whose id, amount
 * and order number come from Intent extras. The radio buttons only record the choice in type. The
 * submit button then either calls the balance endpoint directly or asks the server to create a
 * payment, and hands the returned paymessage to the Alipay helper or to the WeChat API.
 * onActivityResult reads results delivered for REQUEST_CODE_PAYMENT.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import cn.trinea.android.common.util.ToastUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BasePingActivity;
import com.obveria.jmyx.utils.utils.MyALipayUtils;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class TwoTranslateActivity extends BasePingActivity implements View.OnClickListener {

    /**
     * 支付方式
     */
    private String type;
    /**
     * onClick checks and unchecks these buttons by hand, so after a tap on any of them only that
     * one stays checked.
     */
    private RadioButton alipay_rb, arrive_wx,yue_rad;
    private Button two_translate;
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Public static reference to the most recently created instance, assigned in onCreate.
     */
    public static TwoTranslateActivity instance = null;
    private String id, zh_moneys, zh_orders;
    private Context contex;

    private String aa;
    private IWXAPI api;//微信支付

    // 初始化控件 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_translate);
        aa=getIntent().getStringExtra("aa");

        instance = this;
        // The WeChat API is created and the app registered under the same id before any PayReq is
        // sent through api.
        api = WXAPIFactory.createWXAPI(TwoTranslateActivity.this, "WX_APP_ID_PLACEHOLDER",true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        contex = this;
        initView();
        initInfo();
        initLis();
    }

    private void initLis() {
        alipay_rb.setOnClickListener(this);
        arrive_wx.setOnClickListener(this);
        yue_rad.setOnClickListener(this);
        two_translate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_rb://支付宝
                alipay_rb.setChecked(true);
                yue_rad.setChecked(false);
                arrive_wx.setChecked(false);
                // Method codes sent to the server: "1" Alipay, "2" WeChat, "3" balance.
                type = "1";
                break;
            case R.id.arrive_wx:  //微信
                alipay_rb.setChecked(false);
                arrive_wx.setChecked(true);
                yue_rad.setChecked(false);
                type = "2";
                break;
            case R.id.yue_rad: //余额
                alipay_rb.setChecked(false);
                arrive_wx.setChecked(false);
                yue_rad.setChecked(true);
                type="3";
                break;
            case R.id.two_translate://提交
                // type is null until one of the method buttons is tapped, so a method must be
                // chosen before submitting. A balance payment sends id and amount; on success the
                // result screen opens with "is" set to true and this screen finishes.
                if (type.equals("3")) {

                    //余额接口
                    AppAction.getInstance().getBalancePaid(contex, id, zh_moneys, new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {

                            Intent intent1 = new Intent(contex, HightLifeSubmitResult.class);
                            boolean is = true;
                            intent1.putExtra("is", is);
                            startActivity(intent1);
                            finish();
                        }

                        @Override
                        public void onResponeseFail(BaseJsonEntity entity) {
                            super.onResponeseFail(entity);
                            ToastUtils.show(contex, entity.getMessage());
                        }
                    });
                } else {
                    // The other methods ask the server to create the payment, passing the amount,
                    // the order number, the id, the "s" extra read at submit time, and the method
                    // code.
                    AppAction.getInstance().getAddPingMoney(contex, zh_moneys, zh_orders, id, getIntent().getStringExtra("s"), type, new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {

                            if (type.equals("1")) {
                                // For Alipay the paymessage string is passed as it is to the
                                // helper, which starts the Alipay flow.
                                String paymessage = FastJsonUtils.getStr(entity.getObj(), "paymessage");  //支付宝
                                new MyALipayUtils.ALiPayBuilder().build().toALiPay(TwoTranslateActivity.this, paymessage);
                            } else if (type.equals("2")) {

                                // For WeChat, paymessage is itself a JSON string whose fields are
                                // copied into a PayReq, with its "package" key going to
                                // packageValue. api.sendReq hands the request to the WeChat app,
                                // and the outcome is not reported back in this method.
                                String paymessage = FastJsonUtils.getStr(entity.getObj(), "paymessage");

                                String appid = FastJsonUtils.getStr(paymessage, "appid");
                                String noncestr = FastJsonUtils.getStr(paymessage, "noncestr");
                                String packagel = FastJsonUtils.getStr(paymessage, "package");
                                String partnerid = FastJsonUtils.getStr(paymessage, "partnerid");
                                String prepayid = FastJsonUtils.getStr(paymessage, "prepayid");
                                String sign = FastJsonUtils.getStr(paymessage, "sign");
                                String timestamp = FastJsonUtils.getStr(paymessage, "timestamp");

                                PayReq req = new PayReq();
                                req.appId = appid;
                                req.partnerId = partnerid;
                                req.prepayId = prepayid;
                                req.packageValue = packagel;
                                req.nonceStr = noncestr;
                                req.timeStamp = timestamp;
                                req.sign = sign;
                                api.sendReq(req);
                            }

                        }

                        @Override
                        public void onResponeseFail(BaseJsonEntity entity) {
                            super.onResponeseFail(entity);
                            ToastUtils.show(contex, entity.getMessage());
                        }
                    });
                }

                break;
        }
    }

    private void initInfo() {
        setHeadName("选择付款方式");
        bindExit();
        // id, zh_moneys and zh_orders are read once here and reused on every submit.
        id = getIntent().getStringExtra("id");
        zh_moneys = getIntent().getStringExtra("zh_moneys");
        zh_orders = getIntent().getStringExtra("zh_orders");

    }

    private void initView() {
        alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
        arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
        yue_rad = (RadioButton) findViewById(R.id.yue_rad);
        two_translate = (Button) findViewById(R.id.two_translate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 
         * 支付结果回调
         */
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE_PAYMENT with RESULT_OK are handled, and data must then
        // carry extras. "success" finishes the screen, "cancel" and "fail" show the matching
        // string resource, and any other result shows nothing.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /*
				 * 返回支付结果 
				 */
                if ("success".equals(result)) {
                    finish();
                }
                /*
                 * 程序异常
				 */
                String exception = data.getExtras().getString("error_msg"); // 错误信息
                /*
                 * 外部支付返回，返回到程序时外部支付状态
				 */
                String summary = data.getExtras().getString("extra_msg");
                /*
                 * 获取支付结果提示
				 */
                String payCancel = getResources().getString(R.string.pay_cancel);
                String payFail = getResources().getString(R.string.pay_fail);
                if ("cancel".equals(result)) {
                    showMsg(payCancel);
                } else if ("fail".equals(result)) {
                    showMsg(payFail);
                }
            }
        }
    }
}
