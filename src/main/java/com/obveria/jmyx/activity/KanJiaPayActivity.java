/*
 * Payment screen for a bargain order. The two radio buttons set type to "1" or "2". The confirm
 * button sends the user id, session key, the amount from the "kanjia_num" extra and the type to
 * AppAction.kanjia_pay. On success, type "1" passes the returned paymessage to the Alipay helper.
 * Type "2" parses paymessage as JSON and fills a WeChat PayReq, which goes out through the IWXAPI
 * registered in onCreate.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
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
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.utils.MyALipayUtils;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class KanJiaPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until one of the radio buttons is clicked. If confirm is pressed first, null is
     * sent and neither payment branch runs on success.
     */
    private String type;
    private RadioButton alipay_rb, arrive_wx;
    private Button two_translate;
    private IWXAPI api;
    /**
     * Static reference set in onCreate so code outside this screen can reach it.
     */
    public static KanJiaPayActivity instance;
    private Context contex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kan_jia_pay);
        instance = this;
        // The API is created and registered with the app id once, before any sendReq call below.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        contex = this;
        initView();
        initInfo();
        initLis();

    }

    private void initLis() {
        alipay_rb.setOnClickListener(this);
        arrive_wx.setOnClickListener(this);
        two_translate.setOnClickListener(this);

    }

    private void initView() {
        alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
        arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
        two_translate = (Button) findViewById(R.id.two_translate);
    }

    private void initInfo() {
        setHeadName("选择付款方式");
        bindExit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_rb:
                // Both buttons are checked and unchecked by hand, so exactly one stays selected
                // and type always matches it.
                alipay_rb.setChecked(true);
                arrive_wx.setChecked(false);
                type = "1";
                break;
            case R.id.arrive_wx:
                alipay_rb.setChecked(false);
                arrive_wx.setChecked(true);
                type = "2";
                break;
            case R.id.two_translate:
                // The amount comes from the "kanjia_num" extra that KanJiaWebAcitivity.kanjiapay
                // puts on the intent.
                AppAction.getInstance().kanjia_pay(contex,PreferredApplication.UserPF.readUserId(),PreferredApplication.UserPF.readSessionKey(),getIntent().getStringExtra("kanjia_num"),type,new HttpResponseHandler(){
                    @Override
                    public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                        // type is read when the response arrives, so the branch follows the radio
                        // selection at that moment.
                        if ("1".equals(type)){
                            // For Alipay the paymessage string is passed through unchanged.
                            String payMessage= FastJsonUtils.getStr(entity.getObj(),"paymessage");
                            new MyALipayUtils.ALiPayBuilder().build().toALiPay(KanJiaPayActivity.this,payMessage);
                        }else if ("2".equals(type)){
                            // For WeChat, paymessage is itself a JSON object whose fields are
                            // copied one by one into the PayReq. The "package" key goes into
                            // packageValue because package is a Java keyword.
                            String payMessage= FastJsonUtils.getStr(entity.getObj(),"paymessage");
                            String  appid=FastJsonUtils.getStr(payMessage,"appid");
                            String  noncestr=FastJsonUtils.getStr(payMessage,"noncestr");
                            String  packageValue=FastJsonUtils.getStr(payMessage,"package");
                            String  partnerid=FastJsonUtils.getStr(payMessage,"partnerid");
                            String  prepayid=FastJsonUtils.getStr(payMessage,"prepayid");
                            String  sign=FastJsonUtils.getStr(payMessage,"sign");
                            String  timestamp=FastJsonUtils.getStr(payMessage,"timestamp");
                            PayReq req = new PayReq();
                            req.appId=appid;
                            req.partnerId = partnerid;
                            req.prepayId = prepayid;
                            req.packageValue = packageValue;
                            req.nonceStr = noncestr;
                            req.timeStamp = timestamp;
                            req.sign = sign;
                            // Hands the request to WeChat; the payment result is not delivered to
                            // this callback.
                            api.sendReq(req);
                        }
                    }

                    @Override
                    public void onResponeseFail(BaseJsonEntity entity) {
                        super.onResponeseFail(entity);
                        // Shows the server's message for a failed request.
                        ToastUtils.show(contex, entity.getMessage());
                    }
                });
                break;
        }
    }
}
