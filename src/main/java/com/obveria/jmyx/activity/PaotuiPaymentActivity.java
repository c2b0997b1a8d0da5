/*
 * Lets the user pay the fee for a new errand request and submits it. The request's fields arrive
 * as string extras, and initDate also asks the server for the route distance; the Distance handler
 * turns that reply into the fee shown in paotuifei. Tapping pay uploads the description first,
 * then sends the order with the upload id, the fee and the method held in zh_type. The reply is
 * handled by method: the arrive_yue option closes at once, while Alipay and WeChat hand the
 * server's paymessage to their clients. orderid, taken from the send reply, is what delete()
 * removes when a payment result comes back cancelled or failed.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BasePingActivity;
import com.obveria.jmyx.entity.PaotuiFeiEntity;
import com.obveria.jmyx.utils.utils.MyALipayUtils;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class PaotuiPaymentActivity extends BasePingActivity implements View.OnClickListener{
    /**
     * Request code checked in onActivityResult; results carrying any other code are ignored.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private RadioButton alipay_rb,arrive_wx,arrive_yue;
    private TextView paotuifei,paotui_yue;
    private Button paotui_zhifu;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static PaotuiPaymentActivity instance;
    /**
     * One handler instance, passed to getTopDistance in initDate; its reply fills the fee text
     * that the pay button depends on.
     */
    private Distance distance=new Distance();

    private String zh_title,zh_address_name,zh_over_name,zh_desc,zh_address_lng,zh_address_lat,zh_over_lat,zh_over_lng,zh_class,orderid;
    private String zh_tel;
    private String time;
    /**
     * Payment method sent with the order: "1" for Alipay, "2" for WeChat, "3" for the arrive_yue
     * option, which stays the default until another option is tapped.
     */
    private String zh_type="3";
    private Context context;
    // 微信支付
    private IWXAPI api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_payment);

        context = this;
        instance=this;
        // Created and registered before any pay request, since the WeChat branch sends its PayReq
        // through this object.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initView();
        initDate();
        initList();
    }

    private void initView() {
        paotuifei= (TextView) findViewById(R.id.paotuifei);
        paotui_yue= (TextView) findViewById(R.id.paotui_yue);
        alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
        arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
        arrive_yue=(RadioButton)findViewById(R.id.arrive_yue);
        paotui_zhifu= (Button) findViewById(R.id.paotui_zhifu);
    }

    private void initDate() {
        bindExit();
        setHeadName("支付");
        zh_title=getIntent().getStringExtra("zh_title");
        zh_desc=getIntent().getStringExtra("zh_desc");
        zh_address_lat=getIntent().getStringExtra("zh_address_lat");
        zh_address_lng=getIntent().getStringExtra("zh_address_lng");
        zh_address_name=getIntent().getStringExtra("zh_address_name");
        zh_over_lat=getIntent().getStringExtra("zh_over_lat");
        zh_over_lng=getIntent().getStringExtra("zh_over_lng");
        zh_over_name=getIntent().getStringExtra("zh_over_name");
        zh_tel=getIntent().getStringExtra("zh_tel");
        time=getIntent().getStringExtra("time");
        zh_class=getIntent().getStringExtra("zh_class");
        paotui_yue.setText(PreferredApplication.UserPF.readBalance());
        // The call is asynchronous: until Distance fills paotuifei its text is empty, and the pay
        // button does nothing.
        AppAction.getInstance().getTopDistance(context, zh_address_lat, zh_address_lng, zh_over_lat, zh_over_lng, distance);

    }
    private void initList() {
        alipay_rb.setOnClickListener(this);
        arrive_wx.setOnClickListener(this);
        arrive_yue.setOnClickListener(this);
        paotui_zhifu.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each option tap sets all three checked states so exactly one stays selected, and records
        // the matching zh_type.
        switch (v.getId()) {
            // 支付宝
            case R.id.alipay_rb:
                zh_type="1";
                alipay_rb.setChecked(true);
                arrive_wx.setChecked(false);
                arrive_yue.setChecked(false);
                break;
            // 微信
            case R.id.arrive_wx:
                zh_type="2";
                alipay_rb.setChecked(false);
                arrive_wx.setChecked(true);
                arrive_yue.setChecked(false);
                break;
            case R.id.arrive_yue:
                alipay_rb.setChecked(false);
                arrive_wx.setChecked(false);
                arrive_yue.setChecked(true);
                zh_type="3";
                break;
            case R.id.paotui_zhifu:
                // Guards against paying before the fee has arrived, because the fee text is the
                // only source of the amount.
                if (paotuifei.getText().length() == 0) {
                    break;
                }
                // zh_desc is uploaded first and the "yz_img" value from its reply goes into the
                // order, so the order is sent only after the upload succeeds.
                AppAction.getInstance().getyz_upload_pic(context, zh_desc, new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int statusCode, BaseJsonEntity json) {
                        String	id=FastJsonUtils.getStr(json.getObj(), "yz_img");
                        // The fee is sent without its last character, which drops the "元" that
                        // Distance appends: "12元" becomes "12".
                        AppAction.getInstance().getSendPaotui(context, zh_class, zh_title, id, zh_address_lat, zh_address_lng, zh_address_name,zh_over_lat,zh_over_lng,zh_over_name,zh_tel, paotuifei.getText().toString().substring(0, paotuifei.getText().toString().length() -1),zh_type,time, new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int statusCode, BaseJsonEntity json) {
                                // Stored so delete() can remove this order if the payment is later
                                // reported as cancelled or failed.
                                orderid = FastJsonUtils.getStr(json.getObj(), "id");
                                if(zh_type.equals("3")){
                                    ToastUtil.Show(context,json.getMessage());
                                    finish();
                                }
                                else if(zh_type.equals("1")){
                                    String paymessage=FastJsonUtils.getStr(json.getObj(), "paymessage");
                                    new MyALipayUtils.ALiPayBuilder().build().toALiPay(PaotuiPaymentActivity.this, paymessage);
                                }
                                else if(zh_type.equals("2")){
                                    // paymessage is itself a JSON string here; its seven fields
                                    // are copied into a PayReq and handed to the WeChat client
                                    // through api.
                                    String result = FastJsonUtils.getStr(json.getObj(), "paymessage");
                                    String appId=FastJsonUtils.getStr(result, "appid");
                                    String nonceStr=FastJsonUtils.getStr(result, "noncestr");
                                    String packag=FastJsonUtils.getStr(result, "package");
                                    String partnerId=FastJsonUtils.getStr(result, "partnerid");
                                    String prepayId=FastJsonUtils.getStr(result, "prepayid");
                                    String sign=FastJsonUtils.getStr(result, "sign");
                                    String timeStamp=FastJsonUtils.getStr(result, "timestamp");
                                    PayReq req = new PayReq();
                                    req.appId = appId;
                                    req.partnerId = partnerId;
                                    req.prepayId = prepayId;
                                    req.packageValue = packag;
                                    req.nonceStr = nonceStr;
                                    req.timeStamp = timeStamp;
                                    req.sign = sign;
                                    api.sendReq(req);
                                }
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity json) {
                                super.onResponeseFail(json);
                                ToastUtils.show(context, json.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable e, String message) {
                        // This handler only defers to the base on upload failure; nothing is shown
                        // and the order is not sent.
                        super.onFailure(e, message);

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only while it still points here, so a newer instance that
        // replaced it stays reachable.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying REQUEST_CODE_PAYMENT and RESULT_OK are read, and the "pay_result"
        // extra decides the outcome.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // finish() only schedules the close, so the method continues; with "success"
                // neither branch below matches and nothing further happens.
                if ("success".equals(result)) {
                    finish();
                }
                String errorMsg = data.getExtras().getString("error_msg"); // 如果支付失败，返回的错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 如果支付失败，可能会返回一些另外的错误信息
                String PAY_CANCEL = getResources().getString(R.string.pay_cancel);
                String PAY_FAIL = getResources().getString(R.string.pay_fail);
                // On "cancel" or "fail" the message is shown and the order created before payment
                // is deleted through orderid.
                if ("cancel".equals(result)) {
                    showMsg(PAY_CANCEL);
                    delete();
                } else if ("fail".equals(result)) {
                    showMsg(PAY_FAIL);
                    delete();
                }
            }
        }
    }


    private void delete() {
        // Asks the server to delete the order in orderid; a successful reply is ignored.
        AppAction.getInstance().getsendDel(context, orderid, new HttpResponseHandler() {

            @Override
            public void onResponeseSucess(int statusCode, BaseJsonEntity json) {


            }


        });

    }




    // 按距离显示跑腿费
    private class Distance extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity json) {
            // The reply object maps onto PaotuiFeiEntity, which carries the distance and the three
            // tier prices.
            PaotuiFeiEntity paotuimol=FastJsonUtils.parseObject(json.getObj(), PaotuiFeiEntity.class);
            // zhiyuang comes in metres, as on the order forms; the tiers are in km: up to 5 gives
            // price_one, over 5 and up to 10 gives price_two, and over 10 gives price_three.
            paotuimol.setZhiyuang(paotuimol.getZhiyuang()/1000);
            // Example: a reply of 12000 becomes 12 after the division, fails the first two tests,
            // and shows price_three with "元" appended.
            if(paotuimol.getZhiyuang()<=5){
                paotuifei.setText(paotuimol.getPrice_one()+"元");
            }
            else if(paotuimol.getZhiyuang()>5&&paotuimol.getZhiyuang()<=10){
                paotuifei.setText(paotuimol.getPrice_two()+"元");
            }
            else if(paotuimol.getZhiyuang()>10){
                paotuifei.setText(paotuimol.getPrice_three()+"元");
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity json) {
            super.onResponeseFail(json);
            // On failure the fee stays empty, so the pay button keeps doing nothing.
            ToastUtils.show(context, json.getMessage());
        }
    }


}
