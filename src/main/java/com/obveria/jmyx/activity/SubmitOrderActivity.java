/*
 * Order confirmation screen: it shows the cart items passed in the launching intent, the saved
 * delivery address, freight, total and balance, and lets the user pick a delivery time, a remark
 * and one of four payment methods. onCreate registers the WeChat API first, then initView,
 * initInfo and initLis run in that order so views exist before they are filled and wired. The
 * submit button checks address, time and payment method, requires login, and sends the order
 * through AppAction. The success callback clears the ordered items from the cart database and then
 * hands off to Alipay, WeChat Pay or the result screen, chosen by the payment code.
 * onActivityResult handles the remark editor's result and a payment result string.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.SubmitOrderAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BasePingActivity;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.jmyx.entity.SubmitOrderJson;
import com.obveria.jmyx.fragment.CartNewFragment;
import com.obveria.jmyx.utils.DateTimePickDialogUtil;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.utils.utils.MyALipayUtils;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SubmitOrderActivity extends BasePingActivity implements
        View.OnClickListener {
    /**
     * Request code matched in onActivityResult together with RESULT_OK before a pay_result string
     * is read from the returned extras.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private LinearLayout arrive_pay_layout;
    private Context contex;
    private TextView phone;
    private LinearLayout address;
    private TextView name;
    private TextView time_sel;
    private LinearLayout time;
    private LinearLayout remark;
    private TextView remark_text;
    private LinearLayout sure_btn;
    private RadioButton alipay_rb;
    private RadioButton arrive_rb;
    private RadioButton yue_rad;
    /**
     * Address id and phone are refreshed from user preferences in initInfo and onResume, and both
     * are sent with the order; they stay empty until read.
     */
    private String address_id = "";
    private TextView address_text;
    private TextView freight_price;
    private String address_phone = "";
    private TextView submit_yue_text;
    private RadioButton arrive_wx;
    private TextView add;
    private List<PreferredRightListEntity> slist;
    /**
     * Hour and minute are taken from the clock once, when the activity object is constructed, not
     * each time the screen is shown.
     */
    private int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    private int minute = Calendar.getInstance().get(Calendar.MINUTE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);

        // 通过WXAPIFactory工厂，获得IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将appid注册到微信中
        api.registerApp(APP_ID);
        // Extras "a" and "list" are kept in fields here; the item list, freight and sum are read
        // later in initInfo from "data", "yun" and "sum".
        extraValue = getIntent().getStringExtra("a");
        mlist = getIntent().getStringArrayListExtra("list");

        arrive_pay_layout = (LinearLayout) findViewById(R.id.arrive_pay_layout);

        contex = this;
        // initView must run first: initInfo writes into the views it looks up and initLis attaches
        // listeners to them, so either would hit null fields if run earlier.
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        //订单列表
        submit_lis = (ListView) findViewById(R.id.submit_lis);
        //地址文本
        address_text = (TextView) findViewById(R.id.address_text);
        //联系人
        name = (TextView) findViewById(R.id.name);
        add = (TextView) findViewById(R.id.name);
        //电话号码
        phone = (TextView) findViewById(R.id.phone);
        //地址按钮
        address = (LinearLayout) findViewById(R.id.address);
        //选择时间按钮
        time_sel = (TextView) findViewById(R.id.time_sel);
        //选择时间
        time = (LinearLayout) findViewById(R.id.time);
        // These three radio buttons plus yue_rad form the payment choice; onClick checks one of
        // the four and clears the other three itself.
        alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
        arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
        arrive_rb = (RadioButton) findViewById(R.id.arrive_rb);

        total_money = (TextView) findViewById(R.id.total_money);
        remark = (LinearLayout) findViewById(R.id.remark);
        remark_text = (TextView) findViewById(R.id.remark_text);
        sure_btn = (LinearLayout) findViewById(R.id.sure_btn);
        freight_price = (TextView) findViewById(R.id.freight_price);
        yue_rad = (RadioButton) findViewById(R.id.yue_rad);
        submit_yue_text = (TextView) findViewById(R.id.submit_yue_text);
    }

    private void initInfo() {
        // The cart items arrive as a serialized list under "data"; this same list later builds the
        // order JSON and drives cart deletion after a successful submit.
        list = (List<PreferredRightListEntity>) getIntent().getSerializableExtra("data");
        adapter = new SubmitOrderAdapter(contex, list);
        submit_lis.setAdapter(adapter);
        setHeadName("提交订单");
        bindExit();
        address_id = PreferredApplication.UserPF.readAddressId();
        String address_sel = PreferredApplication.UserPF.readAddressSel();
        String address_name = PreferredApplication.UserPF.readAddressName();
        address_phone = PreferredApplication.UserPF.readAddressPhone();
        address_text.setText(address_sel);
        name.setText(address_name);
        phone.setText(address_phone);
        // Freight and sum arrive as strings, are rounded by MathUtils.round2 and get a trailing 元;
        // submit later strips that last character to recover the freight number.
        freight_price.setText(MathUtils.round2(getIntent().getStringExtra("yun")) + "元");
        total_money.setText(MathUtils.round2(getIntent().getStringExtra("sum")) + "元");
        // The balance is concatenated with an empty string to turn it into the string form round2
        // takes.
        submit_yue_text.setText(MathUtils.round2(PreferredApplication.UserPF.readBalance() + "") + "元");
    }

    private void initLis() {

        address.setOnClickListener(this);
        time_sel.setOnClickListener(this);
        alipay_rb.setOnClickListener(this);
        arrive_wx.setOnClickListener(this);
        arrive_rb.setOnClickListener(this);
        yue_rad.setOnClickListener(this);
        remark.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        time.setOnClickListener(this);
    }

    private ListView submit_lis;
    private SubmitOrderAdapter adapter;
    private List<PreferredRightListEntity> list;
    /**
     * Payment code chosen in onClick: "1" Alipay, "2" WeChat, "3" balance, "4" the arrive_rb
     * option; it is null until the user picks one, and submit refuses to proceed while it is null.
     */
    private String type;

    private TextView total_money;

    private String extraValue;

    private List<String> mlist = new ArrayList<String>();

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the delivery address from preferences on every resume, so an address saved
        // there while another screen was in front shows up when the user returns.
        address_id = PreferredApplication.UserPF.readAddressId();
        String address_sel = PreferredApplication.UserPF.readAddressSel();
        String address_name = PreferredApplication.UserPF.readAddressName();
        address_phone = PreferredApplication.UserPF.readAddressPhone();
        address_text.setText(address_sel);
        name.setText(address_name);
        phone.setText(address_phone);
        // Paired with MobclickAgent.onPause in onPause so the analytics session covers the time
        // this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each payment case checks its own button, clears the other three and records the code
            // sent to the server for that method.
            case R.id.alipay_rb:
                alipay_rb.setChecked(true);
                arrive_rb.setChecked(false);
                yue_rad.setChecked(false);
                arrive_wx.setChecked(false);
                type = "1";
                break;
            case R.id.arrive_wx:
                alipay_rb.setChecked(false);
                arrive_rb.setChecked(false);
                arrive_wx.setChecked(true);
                yue_rad.setChecked(false);
                type = "2";
                break;
            case R.id.arrive_rb:
                alipay_rb.setChecked(false);
                arrive_rb.setChecked(true);
                arrive_wx.setChecked(false);
                yue_rad.setChecked(false);
                type = "4";
                break;
            case R.id.yue_rad:
                alipay_rb.setChecked(false);
                arrive_rb.setChecked(false);
                arrive_wx.setChecked(false);
                yue_rad.setChecked(true);
                type = "3";
                break;
            case R.id.time:
                // The picker is seeded with the current time in this pattern and writes the chosen
                // value into time_sel, which submit later reads as the delivery time.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm");
                Date date1 = new Date();
                String time = format.format(date1);
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        SubmitOrderActivity.this, time);
                dateTimePicKDialog.dateTimePicKDialog(time_sel);
                break;
            case R.id.remark:
                // Opens the text editor with the current remark prefilled; the edited text comes
                // back under request code 44 in onActivityResult.
                Intent remark_intent = new Intent(SubmitOrderActivity.this,
                        InputTextActivity.class);
                remark_intent.putExtra("title", "备注");
                remark_intent.putExtra("text", remark_string);
                startActivityForResult(remark_intent, 44);
                break;
            case R.id.sure_btn:// 提交订单
                // Each cart item becomes one SubmitOrderJson holding id, name, quantity and price;
                // the whole list is serialized to a JSON string as the order body.
                List<SubmitOrderJson> json_list = new ArrayList<SubmitOrderJson>();
                for (int i = 0; i < list.size(); i++) {
                    SubmitOrderJson json = new SubmitOrderJson();
                    json.setZh_goodid(list.get(i).getId());
                    json.setZh_name(list.get(i).getZh_name());
                    json.setZh_num(list.get(i).getNum());
                    json.setZh_price(list.get(i).getZh_price());
                    json_list.add(json);
                }
                // 配送地址为空
                if (!ValidateUtil.inNotNull(address_text, "请选择收货地址")) {
                    ToastUtil.Show(contex, "请选择送货地址");
                } else if (time_sel.getText().toString().equals("设置送达时间")) {// 配送时间为空
                    ToastUtil.Show(contex, "请选择送货时间");
                } else if (type == null) {// 支付方式为空
                    ToastUtil.Show(contex, "请选择支付方式");
                } else {
                    // Login is checked only after the form passes; a logged-out user is sent to
                    // LoginActivity and no request is made.
                    if (!PreferredApplication.UserPF.readIsLogin()) {
                        Intent login_intent = new Intent(this,
                                LoginActivity.class);
                        startActivity(login_intent);
                        ToastUtil.Show(contex, "您还未登录！");
                        return;
                    }
                    // The progress dialog is dismissed in onFinish, so it closes whether the
                    // request succeeds or fails.
                    PRogDialog.showProgressDialog(contex, "加载中...");
                    // The address argument is address, name and phone joined by two spaces. The
                    // freight argument drops the last character of the shown text, e.g. "8.00元"
                    // has length 5 and substring(0, 4) gives "8.00".
                    AppAction.getInstance().getYZMarketOrder(
                            contex,
                            FastJsonUtils.toJSONString(json_list),
                            type,
                            address_text.getText().toString() + "  "
                                    + name.getText().toString() + "  "
                                    + phone.getText().toString(),
                            address_id,
                            time_sel.getText().toString(),
                            remark_string,
                            freight_price.getText().toString().substring(0,
                                    freight_price.getText().toString()
                                            .length() - 1), address_phone,
                            new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(
                                        int flag, BaseJsonEntity entity) {
                                    // Logs the order event once directly and once through onEvent
                                    // with a zero counter.
                                    MobclickAgent.onEvent(contex, "ZS_Android_SuperMarketOrder");
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("ZS_Android_SuperMarketOrder", "ZS_Android_SuperMarketOrder");
                                    onEvent(contex, "ZS_Android_SuperMarketOrder", map, 0);
                                    // Every ordered item is removed from the local cart database
                                    // by its id, and the cart fragment's static totals and freight
                                    // values are set to zero.
                                    for (int i = 0; i < list.size(); i++) {
                                        PreferredApplication.shopCartDb
                                                .deleteShopCart(list.get(i).getId());
                                        CartNewFragment.totalPrice = 0;
                                        CartNewFragment.yunfei = 0;
                                        CartNewFragment.free_yunfei_price = 0;
                                    }
                                    // Routing uses the payment code held in type; for the online
                                    // methods the server's obj carries a paymessage string.
                                    if (type.equals("1")) {
                                        // For Alipay the paymessage string is passed whole to the
                                        // Alipay helper, which starts the payment from this
                                        // activity.
                                        String paymessage = FastJsonUtils
                                                .getStr(entity.getObj(),
                                                        "paymessage");
                                        MyALipayUtils aliPayUtils = new MyALipayUtils.ALiPayBuilder().build();
                                        aliPayUtils.toALiPay(SubmitOrderActivity.this, paymessage);
                                    } else if (type.equals("2")) {
                                        // For WeChat the paymessage is itself JSON; each field is
                                        // copied into a PayReq and sent through the api registered
                                        // in onCreate.
                                        String paymessage = FastJsonUtils
                                                .getStr(entity.getObj(),
                                                        "paymessage");
                                        String appid = FastJsonUtils.getStr(
                                                paymessage, "appid");
                                        String noncestr = FastJsonUtils
                                                .getStr(paymessage,
                                                        "noncestr");
                                        String pack = FastJsonUtils.getStr(
                                                paymessage, "package");
                                        String partnerid = FastJsonUtils
                                                .getStr(paymessage,
                                                        "partnerid");
                                        String prepayid = FastJsonUtils
                                                .getStr(paymessage,
                                                        "prepayid");
                                        String sign = FastJsonUtils.getStr(
                                                paymessage, "sign");
                                        String timestamp = FastJsonUtils
                                                .getStr(paymessage,
                                                        "timestamp");
                                        PayReq req = new PayReq();
                                        req.appId = appid;
                                        req.partnerId = partnerid;
                                        req.prepayId = prepayid;
                                        req.packageValue = pack;
                                        req.nonceStr = noncestr;
                                        req.timeStamp = timestamp;
                                        req.sign = sign;
                                        // 调用WXAPI的sendReq发起支付
                                        api.sendReq(req);
                                    } else {
                                        // Balance and arrive_rb orders need no external payment
                                        // step, so success goes straight to the result screen with
                                        // is=true and this screen closes.
                                        Intent intent = new Intent(
                                                contex,
                                                HightLifeSubmitResult.class);
                                        intent.putExtra("is", true);
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                                @Override
                                public void onResponeseFail(
                                        BaseJsonEntity entity) {
                                    super.onResponeseFail(entity);
                                    // Shows the server's message to the user and writes the obj
                                    // and message to the error log.
                                    ToastUtils.show(contex, entity.getMessage());
                                    Log.e("asdasd", String.valueOf(entity.getObj()));
                                    Log.e("asdasd", entity.getMessage());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    PRogDialog.ProgressDialogDismiss();
                                }

                                @Override
                                public void onResponeseFail(Throwable arg0, String arg1) {
                                    super.onResponeseFail(arg0, arg1);
                                }
                            });
                }
                break;
            case R.id.address:// 地址
                // The address list opens only when preferences report no default address; with a
                // default set the tap does nothing. The extra b=0 is passed to the list screen.
                if (!PreferredApplication.UserPF.ReadIsDefaultAddress()) {
                    Intent intent = new Intent();
                    intent.putExtra("b", "0");
                    intent.setClass(contex, AddressListActivity.class);
                    startActivity(intent);
                }

                break;

            default:
                break;
        }
    }

    // 备注
    private String remark_string = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 支付返回结果的回调
         */
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            // 支付返回状态的字符串
            String resultString = data.getExtras().getString("pay_result");
            // A "success" result opens the result screen and finishes this one; "cancel" and
            // "fail" show the matching string resource through showMsg.
            if ("success".equals(resultString)) {
                Intent intent = new Intent(contex,
                        HightLifeSubmitResult.class);
                intent.putExtra("is", true);
                startActivity(intent);
                finish();
            }
            data.getExtras().getString("error_msg");
            data.getExtras().getString("extra_msg");
            String cancelDescription = getResources().getString(R.string.pay_cancel);
            String failDescription = getResources().getString(R.string.pay_fail);

            if ("cancel".equals(resultString)) {
                showMsg(cancelDescription);
            } else if ("fail".equals(resultString)) {
                showMsg(failDescription);
            }
        }
        // Any result carrying data under code 44 replaces the remark and its label, whatever the
        // result code; the new remark_string is what the next submit sends.
        if (data != null

                && requestCode== 44)

        {
            remark_string = data.getStringExtra("text");
            remark_text.setText(remark_string);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private IWXAPI api;
    /**
     * Application id used both to create the IWXAPI and to register it in onCreate.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Puts the counter i as a string under __ct__ in the caller's map, which is changed in place,
     * then reports event s with that map.
     */
    public void onEvent(Context context, String s, HashMap<String, String> map, long i) {
        map.put("__ct__", String.valueOf(i));
        MobclickAgent.onEvent(context, s, map);
    }
}
