/*
 * Shows a confirmation screen for one purchase and submits it as an order. The item id, title,
 * count, price and freight come from the launching Intent, and the delivery address is read from
 * stored user preferences. The price and freight are added into `sum`, which is both displayed and
 * sent with the order. Tapping a payment radio button sets `type`. The confirm button checks the
 * inputs and then calls AppAction.getOrder. On success the server's `paymessage` goes to Alipay
 * for type "1" or into a WeChat PayReq for type "2"; any other type opens the result screen.
 * onActivityResult reads back the remark text and a payment result.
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
import com.obveria.jmyx.utils.DateTimePickDialogUtil;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.utils.utils.MyALipayUtils;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SubmitOrderSActivity extends BasePingActivity implements
        View.OnClickListener {

    /**
     * Re-read from stored preferences in both initInfo and onResume, and sent with the order, so
     * the order carries whichever address was stored last.
     */
    private String address_id = "";
    private String address_phone = "";
    // 微信支付
    private IWXAPI api;
    private LinearLayout address, time, sure_btn;
    private LinearLayout arrive_pay_layout, remark;
    private TextView address_text, freight_price, phone;
    private TextView total_money;
    private RadioButton alipay_rb;
    private TextView add;
    private RadioButton arrive_rb;
    private RadioButton arrive_wx;
    /**
     * `type` stays null until a payment radio button is tapped. It is then "1" (Alipay), "2"
     * (WeChat) or "3" (balance), and sure_btn refuses to submit while it is null.
     */
    private String id, title, num, price, freight, type;
    private String extraA;
    /**
     * Freight plus price, set once in initInfo. It is sent as `sum + ""`, so freight "6" and price
     * "20" give 26.0, which is sent as "26.0".
     */
    private Double sum;
    private int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    private int minute = Calendar.getInstance().get(Calendar.MINUTE);
    /**
     * Starts empty and is replaced by the text returned from InputTextActivity. It is passed back
     * into that editor so it opens with the current remark, and it is sent with the order.
     */
    private String remark_string = "";
    private TextView time_sel, submit_yue_text;
    private TextView item_submit_name, item_submit_number, item_submit_pic;
    private Context contex;
    private SubmitOrderAdapter adapter;
    private List<PreferredRightListEntity> list;
    private ListView submit_lis;
    private RadioButton yue_rad;
    private TextView name;
    /**
     * 支付结果请求码
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    /**
     * initView must run before initInfo, because initInfo writes into the views that initView
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_ordera);
        // The WeChat API object is created and registered here, before any order can reach
        // api.sendReq in the type "2" branch.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        extraA = getIntent().getStringExtra("a");
        id = getIntent().getStringExtra("id");
        freight = getIntent().getStringExtra("freight");
        num = getIntent().getStringExtra("num");
        price = getIntent().getStringExtra("price");
        title = getIntent().getStringExtra("title");
        arrive_pay_layout = (LinearLayout) findViewById(R.id.arrive_pay_layout);
        contex = this;
        initView();
        initInfo();
        initLis();
    }

    /**
     * Binds the views and fills the item row. The price goes through MathUtils.round2 and gets the
     * "元" suffix.
     */
    private void initView() {
        address_text = (TextView) findViewById(R.id.address_text);
        name = (TextView) findViewById(R.id.name);
        add = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (LinearLayout) findViewById(R.id.address);
        time_sel = (TextView) findViewById(R.id.time_sel);
        time = (LinearLayout) findViewById(R.id.time);
        alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
        arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
        total_money = (TextView) findViewById(R.id.total_money);
        remark = (LinearLayout) findViewById(R.id.remark);
        remark_text = (TextView) findViewById(R.id.remark_text);
        sure_btn = (LinearLayout) findViewById(R.id.sure_btn);
        freight_price = (TextView) findViewById(R.id.freight_price);
        yue_rad = (RadioButton) findViewById(R.id.yue_rad);
        submit_yue_text = (TextView) findViewById(R.id.submit_yue_text);
        item_submit_name = (TextView) findViewById(R.id.item_submit_namea);
        item_submit_number = (TextView) findViewById(R.id.item_submit_numbera);
        item_submit_pic = (TextView) findViewById(R.id.item_submit_pica);
        item_submit_name.setText(title);
        item_submit_number.setText("x" + num);
        item_submit_pic
                .setText(cn.trinea.android.common.util.MathUtils.round2("" + price)
                        + "元");
    }

    /**
     * Fills in the title bar, the stored address, the freight, the total and the stored balance.
     */
    private void initInfo() {
        setHeadName("提交订单");
        bindExit();
        address_id = PreferredApplication.UserPF.readAddressId();
        String adress = PreferredApplication.UserPF.readAddressSel();
        String name = PreferredApplication.UserPF.readAddressName();
        address_phone = PreferredApplication.UserPF.readAddressPhone();
        address_text.setText(adress);
        this.name.setText(name);
        phone.setText(address_phone);
        // Double.valueOf throws if the "freight" or "price" extra is null or not numeric, which
        // aborts onCreate.
        Double freightDouble = Double.valueOf(freight);
        Double priceDouble = Double.valueOf(price);
        // Example: freight "6" and price "20" give sum 26.0, and the total label then shows
        // round2("26.0") followed by "元".
        sum = cn.trinea.android.common.util.MathUtils.add(freightDouble, priceDouble);
        freight_price
                .setText(cn.trinea.android.common.util.MathUtils.round2(freight) + "元");
        total_money.setText(cn.trinea.android.common.util.MathUtils.round2("" + sum)
                + "元");

        submit_yue_text.setText(cn.trinea.android.common.util.MathUtils.round2(""
                + PreferredApplication.UserPF.readBalance())
                + "元");
    }

    /**
     * All of these views share the single onClick below, which tells them apart by view id.
     */
    private void initLis() {
        address.setOnClickListener(this);
        time_sel.setOnClickListener(this);
        alipay_rb.setOnClickListener(this);
        arrive_wx.setOnClickListener(this);
        yue_rad.setOnClickListener(this);
        remark.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        time.setOnClickListener(this);
    }

    /**
     * Returning from AddressListActivity lands here, so the address is re-read from preferences to
     * pick up the one just chosen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 获取上次编辑的地址
        address_id = PreferredApplication.UserPF.readAddressId();
        String adress = PreferredApplication.UserPF.readAddressSel();
        String name = PreferredApplication.UserPF.readAddressName();
        address_phone = PreferredApplication.UserPF.readAddressPhone();
        address_text.setText(adress);
        this.name.setText(name);
        phone.setText(address_phone);

        // Paired with MobclickAgent.onPause in onPause for Umeng session statistics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.address:
                // The address list is opened only when no default address is flagged. The "b" =
                // "1" extra goes to that screen.
                if (!PreferredApplication.UserPF.ReadIsDefaultAddress()) {
                    Intent intent = new Intent();
                    intent.putExtra("b", "1");
                    intent.setClass(contex, AddressListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.time:
                // The current time is formatted in the dialog's pattern as its starting value. The
                // dialog is handed time_sel, and sure_btn rejects the order while time_sel still
                // reads "设置送达时间".
                SimpleDateFormat sdg = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                String format = sdg.format(new Date());
                new DateTimePickDialogUtil(this, format).dateTimePicKDialog(time_sel);

                break;
            case R.id.alipay_rb: // 选择支付宝
                // Each payment case checks one button and unchecks the other two, so exactly one
                // stays checked and `type` matches it.
                alipay_rb.setChecked(true);
                yue_rad.setChecked(false);
                arrive_wx.setChecked(false);
                type = "1";
                break;
            case R.id.arrive_wx: // 选择微信
                alipay_rb.setChecked(false);
                arrive_wx.setChecked(true);
                yue_rad.setChecked(false);
                type = "2";
                break;
            case R.id.yue_rad: // 选择余额
                alipay_rb.setChecked(false);
                arrive_wx.setChecked(false);
                yue_rad.setChecked(true);
                type = "3";
                break;

            case R.id.remark:
                // 跳转备注
                Intent intent = new Intent(SubmitOrderSActivity.this, InputTextActivity.class);
                intent.putExtra("title", "备注");
                intent.putExtra("text", remark_string);
                // Request code 0x2c is matched in onActivityResult to read the edited "text" back
                // into remark_string.
                startActivityForResult(intent, 0x2c);
                break;
            case R.id.sure_btn:
                // Checks run in order: address, delivery time, payment type, login. The first one
                // that fails shows a toast and breaks out, so no request is sent.
                if (!ValidateUtil.inNotNull(address_text, "请选择收货地址")) {
                    ToastUtil.Show(contex, "请选择送货地址");
                    break;
                } else if (time_sel.getText().toString().equals("设置送达时间")) {
                    ToastUtil.Show(contex, "请选择送货时间");
                    break;
                } else if (type == null) {
                    ToastUtil.Show(contex, "请选择支付方式");
                    break;
                } else if (!PreferredApplication.UserPF.readIsLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    ToastUtil.Show(contex, "您还未登录！");
                    break;
                }
                // The progress dialog shown here is dismissed in onFinish, whatever the outcome.
                PRogDialog.showProgressDialog(contex, "加载中...");
                freight_price.getText().toString();
                // Integer.parseInt throws NumberFormatException if the stored user id is empty or
                // not numeric.
                AppAction.getInstance().getOrder(contex, id,
                        Integer.parseInt(PreferredApplication.UserPF.readUserId()),
                        PreferredApplication.UserPF.readSessionKey(),
                        address_id, type, remark_string, sum + "",
                        new HttpResponseHandler() {

                            @Override
                            public void onResponeseSucess(int code,
                                                          BaseJsonEntity entity) {
                                // The order event is recorded through MobclickAgent directly and
                                // again through onEvent with a duration of 0, before the payment
                                // is handed off.
                                MobclickAgent.onEvent(contex, "ZS_Android_SuperMarketOrder");
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("ZS_Android_SuperMarketOrder", "ZS_Android_SuperMarketOrder");
                                onEvent(contex, "ZS_Android_SuperMarketOrder", map, 0);

                                if (type.equals("1")) {// 使用支付宝
                                    // For Alipay the server's "paymessage" string is passed
                                    // unchanged to the Alipay helper.
                                    String kj_money = FastJsonUtils.getStr(
                                            entity.getObj(), "paymessage");
                                    new MyALipayUtils.ALiPayBuilder().build().toALiPay(
                                            SubmitOrderSActivity.this, kj_money);
                                } else if (type.equals("2")) {

                                    // For WeChat, "paymessage" is itself a JSON object. Its fields
                                    // are copied into PayReq; for example "package" becomes
                                    // packageValue and "noncestr" becomes nonceStr.
                                    String obj = entity.getObj();
                                    String paymessage = FastJsonUtils.getStr(obj,
                                            "paymessage");

                                    String appId = FastJsonUtils.getStr(
                                            paymessage, "appid");
                                    String noncestr = FastJsonUtils.getStr(
                                            paymessage, "noncestr");
                                    String packageValue = FastJsonUtils
                                            .getStr(paymessage, "package");
                                    String partnerId = FastJsonUtils.getStr(
                                            paymessage, "partnerid");
                                    String prepayId = FastJsonUtils.getStr(
                                            paymessage, "prepayid");
                                    String sign = FastJsonUtils.getStr(
                                            paymessage, "sign");
                                    String timestamp = FastJsonUtils.getStr(
                                            paymessage, "timestamp");

                                    PayReq request = new PayReq();
                                    request.appId = appId;
                                    request.partnerId = partnerId;
                                    request.prepayId = prepayId;
                                    request.packageValue = packageValue;
                                    request.nonceStr = noncestr;
                                    request.timeStamp = timestamp;
                                    request.sign = sign;

                                    // Hands the request to WeChat. This activity stays open
                                    // afterwards.
                                    api.sendReq(request);
                                } else {
                                    // For the balance type a successful response goes straight to
                                    // the result screen, and finish() removes this screen from the
                                    // back stack.
                                    Intent intent = new Intent(contex, HightLifeSubmitResult.class);
                                    boolean boo = intent.getBooleanExtra("is", true);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity entity) {
                                super.onResponeseFail(entity);
                                ToastUtils.show(contex, entity.getMessage());
                                Log.e("asdasd", entity.getObj());
                                Log.e("asdasd", entity.getMessage());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                PRogDialog.ProgressDialogDismiss();
                            }

                            @Override
                            public void onResponeseFail(Throwable error,
                                                        String content) {
                                super.onResponeseFail(error, content);
                                ToastUtils.show(contex,content);
                            }
                        });
                break;
        }
    }

    private TextView remark_text;

    /**
     * Two independent checks: request code 1 carries a payment result, and 0x2c carries the edited
     * remark.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // With RESULT_OK, `data` is used without a null check; the extras are expected to
                // hold "pay_result".
                String result = data.getExtras().getString("pay_result");
                // "success":成功,"fail":失败,"cancel":用户取消,"invalid":客户端信息无效

                if ("success".equals(result)) {
                    // 这里应该从服务器获取验证信息，证明是支付成功的。
                    Intent intent = new Intent(contex, HightLifeSubmitResult.class);
                    // On "success" the result screen opens and the method carries on. Since the
                    // result is neither "cancel" nor "fail", no toast follows.
                    boolean boo = intent.getBooleanExtra("is", true);
                    startActivity(intent);
                    finish();
                }
                String msg = data.getExtras().getString("error_msg");
                String msg2 = data.getExtras().getString("extra_msg");
                String fail = getResources().getString(R.string.pay_fail);
                String cancel = getResources().getString(R.string.pay_cancel);
                // Only "cancel" and "fail" show a message; any other result shows nothing.
                if ("cancel".equals(result)) {
                    showMsg(cancel);
                } else if ("fail".equals(result)) {
                    showMsg(fail);
                }
            }
        }
        // `data` is null when the editor closes without setting a result, which leaves the remark
        // unchanged.
        if (data != null && requestCode == 0x2c) {
            String textString = data.getStringExtra("text");
            remark_string = textString;
            remark_text.setText(textString);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Writes the duration into the caller's map under "__ct__" before sending the event, so a
     * duration of 0 puts "0" into that map.
     */
    public void onEvent(final Context context, final String eventID,
                        final HashMap<String, String> map, final long duration) {
        map.put("__ct__", String.valueOf(duration));
        MobclickAgent.onEvent(context, eventID, map);
    }
}
