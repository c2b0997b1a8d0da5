/*
 * Collects the contact name, phone, visit time, party size, order type (booking or delivery) and
 * payment method for a list of goods passed in the launching intent, and shows a running total.
 * The amount sent is held in num: for members it is the intent's sum scaled by its discount, for
 * others it is the "yuanjia" price. Clicks set the shared fields zh_type, order_style and num,
 * which the confirm button checks in a fixed order before calling AppAction. On success, the
 * chosen payment method hands off to Alipay, to WeChat through a PayReq, or straight to
 * HightLifeSubmitResult for balance payment.
 */
package com.obveria.jmyx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.obveria.jmyx.adapter.HightLifeSubmitAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BasePingActivity;
import com.obveria.jmyx.entity.HightLifeOrderEntity;
import com.obveria.jmyx.entity.HightLifeOrdersEntity;
import com.obveria.jmyx.utils.CacheUtils;
import com.obveria.jmyx.utils.DateTimePickDialogUtil;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.utils.utils.MyALipayUtils;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HightLifeSubmitActivity extends BasePingActivity implements View.OnClickListener {
	private TextView total_money;
	private LinearLayout sure_btn;
	private EditText people_num_text;
	private RelativeLayout time;
	/**
	 * Remark text returned by InputTextActivity under request code 44; it is sent with the order
	 * and stays empty until the user edits it.
	 */
	private String remark_string = "";
	private EditText name_edit, tel_edit;
	/**
	 * Payment method code: "0" means none chosen and blocks submission, "1" is Alipay, "2" is
	 * WeChat, "3" is account balance.
	 */
	private String zh_type = "0";
	/**
	 * Order type code: empty until a radio button is tapped, "0" for booking and "1" for delivery.
	 */
	private String order_style = "";
	private RadioButton alipay_rb, arrive_wx, yue_rad;
	private LinearLayout remark;
	private TextView remark_text, time_text, submit_yue_text, total_money_no;
	/**
	 * Static handle to the most recently created instance; onDestroy clears it only while it still
	 * points at that instance.
	 */
	public static HightLifeSubmitActivity instance;
	private HightLifeSubmitAdapter adapter;
	private List<HightLifeOrderEntity.son> list;
	private Context context;
	private ListView listView;
	private RadioButton booking_radiobtn, outSell_radiobtn;
	/**
	 * Amount sent to the server. It never includes the delivery fee: delivery orders only add the
	 * fee to the displayed total and to the balance check.
	 */
	private String num;
	/**
	 * Price from the "yuanjia" extra, shown struck through for members and used as the total for
	 * everyone else.
	 */
	String fhuiyuan;
	private TextView peisong_tv;
	/**
	 * Delivery fee parsed as a whole number from the "peisong" extra.
	 */
	private int peisongfei;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hight_life_submit);
		context = this;
		// The WeChat API must be created and registered here, before onClick can send a PayReq
		// through it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		fhuiyuan = getIntent().getStringExtra("yuanjia");
		instance = this;
		// initView has to run first because initDate and initList use the views it looks up.
		initView();
		initDate();
		initList();
	}

	private void initView() {
		time = (RelativeLayout) findViewById(R.id.time);// 选择到店时间
		name_edit = (EditText) findViewById(R.id.name_edit);// 联系人姓名
		tel_edit = (EditText) findViewById(R.id.tel_edit);// 联系人电话
		alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);// 支付宝
		arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);// 微信
		yue_rad = (RadioButton) findViewById(R.id.yue_rad);
		remark = (LinearLayout) findViewById(R.id.remark);// 客户备注
		listView = (ListView) findViewById(R.id.listView);// 订单里goods
		total_money = (TextView) findViewById(R.id.total_money);// 订单合计
		remark_text = (TextView) findViewById(R.id.remark_text);// 客户备注
		time_text = (TextView) findViewById(R.id.time_text);// 到店时间
		people_num_text = (EditText) findViewById(R.id.people_num_text);// 用餐人数
		sure_btn = (LinearLayout) findViewById(R.id.sure_btn);
		listView = (ListView) findViewById(R.id.submit_lis);
		submit_yue_text = (TextView) findViewById(R.id.submit_yue_text);
		total_money_no = (TextView) findViewById(R.id.total_money_no);

		booking_radiobtn = (RadioButton) findViewById(R.id.booking_radiobtn);
		outSell_radiobtn = (RadioButton) findViewById(R.id.outSell_radiobtn);
        peisong_tv = (TextView) findViewById(R.id.peisongfei);
	}

	private void initDate() {
		bindExit();
		setHeadName("提交预订");
		// Integer.parseInt throws NumberFormatException if the "peisong" extra is missing or is
		// not a whole number, so the launching screen must supply it.
		peisongfei = Integer.parseInt(getIntent().getStringExtra("peisong"));
		list = (List<HightLifeOrderEntity.son>) getIntent().getSerializableExtra("data");
		num = getIntent().getStringExtra("sum");
		total_money_no.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 显示中划线
		// Turns a discount given out of ten into a factor and applies it to the sum: a discount of
		// "8.5" and a sum of "100" give 0.85 × 100 = 85.0.
		num = "" + MathUtils.mul(MathUtils.div(Double.parseDouble(getIntent().getStringExtra("discount")),
				10.0, 2), Double.valueOf(num).doubleValue(), 2);
		adapter = new HightLifeSubmitAdapter(context, list);
		listView.setAdapter(adapter);
		submit_yue_text.setText(MathUtils.round2(PreferredApplication.UserPF
				.readBalance()) + "元");
		// Name and phone are prefilled from the cache that the confirm button writes on each
		// attempt.
		name_edit.setText(CacheUtils.getString(context, "name"));
		tel_edit.setText(CacheUtils.getString(context, "tel"));
		// Non-members pay the undiscounted price, so num is overwritten with fhuiyuan and the
		// discounted value is discarded.
		if (PreferredApplication.UserPF.readmember().equals("1")) {
			total_money_no.setText(MathUtils.round2(fhuiyuan) + "元");
			total_money.setText(MathUtils.round2(num) + "元");
		} else {
			total_money.setText(MathUtils.round2(fhuiyuan) + "元");
			num = fhuiyuan;
		}
		peisong_tv.setText("配送费"+getIntent().getStringExtra("peisong")+"元");
	}

	private void initList() {
		time.setOnClickListener(this);
		remark.setOnClickListener(this);
		alipay_rb.setOnClickListener(this);
		arrive_wx.setOnClickListener(this);
		yue_rad.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
		booking_radiobtn.setOnClickListener(this);
		outSell_radiobtn.setOnClickListener(this);
	}

	private static final int REQUEST_CODE_PAYMENT = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time:
			// The picker starts at the current time and writes the chosen time into time_text,
			// which the confirm button compares against its placeholder text.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			String dateTime = sdf.format(new Date());
			DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
					this, dateTime);
			dateTimePickDialogUtil.dateTimePicKDialog(time_text);
			break;
		// Booking repeats the initDate total logic and shows the total without the delivery fee.
		case R.id.booking_radiobtn:
			outSell_radiobtn.setChecked(false);
			booking_radiobtn.setChecked(true);
			order_style = "0";
			if (PreferredApplication.UserPF.readmember().equals("1")) {
				total_money_no.setText(MathUtils.round2(fhuiyuan) + "元");
				total_money.setText(MathUtils.round2(num) + "元");
			} else {
				total_money.setText(MathUtils.round2(fhuiyuan) + "元");
				num = fhuiyuan;
			}
			break;
		case R.id.outSell_radiobtn:
			outSell_radiobtn.setChecked(true);
			booking_radiobtn.setChecked(false);
			// Delivery adds the fee to the shown total only. A member with num "85.0" and a fee of
			// 5 sees "90.0元", while num stays 85.0.
			order_style = "1";
			// 外卖订单在合计上加配送费
			if (PreferredApplication.UserPF.readmember().equals("1")) {
				total_money_no.setText(MathUtils.round2(fhuiyuan) + "元");
				total_money.setText(Double
						.parseDouble(MathUtils.round2(num))
						+ peisongfei + "元");
			} else {
				total_money.setText((Double
						.parseDouble(MathUtils.round2(fhuiyuan))
						+ peisongfei) + "元");
				num = fhuiyuan;
			}
			break;
		case R.id.remark:
			// The current remark is passed in so the editor opens with it; the edited text comes
			// back through onActivityResult with code 44.
			Intent intent = new Intent(this, InputTextActivity.class);
			intent.putExtra("title", "备注");
			intent.putExtra("text", remark_string);
			startActivityForResult(intent, 44);
			break;
		case R.id.alipay_rb:
			// The three payment buttons are unchecked by hand, so exactly one stays checked and
			// zh_type matches it.
			alipay_rb.setChecked(true);
			yue_rad.setChecked(false);
			arrive_wx.setChecked(false);
			zh_type = "1";
			break;
		case R.id.arrive_wx:
			alipay_rb.setChecked(false);
			yue_rad.setChecked(false);
			arrive_wx.setChecked(true);
			zh_type = "2";
			break;
		case R.id.yue_rad:
			alipay_rb.setChecked(false);
			yue_rad.setChecked(true);
			arrive_wx.setChecked(false);
			zh_type = "3";
			break;
		case R.id.sure_btn:
			String people_num = people_num_text.getText().toString();
			String name = name_edit.getText().toString();
			// Name and phone are cached before any validation, so even a rejected attempt
			// overwrites the saved values.
			CacheUtils.putString(context, "name", name);
			String phone = tel_edit.getText().toString();
			CacheUtils.putString(context, "tel", phone);
			String date = time_text.getText().toString();
			// Each cart entry becomes one order line, and the lines are sent to the server as a
			// JSON string.
			List<HightLifeOrdersEntity> order = new ArrayList<HightLifeOrdersEntity>();
			for (int i = 0; i < list.size(); i++) {
				HightLifeOrdersEntity enti = new HightLifeOrdersEntity();
				enti.setZh_goodid(list.get(i).getId());
				enti.setGoodsName(list.get(i).getZh_name());
				enti.setGoodsMun(list.get(i).getNum());
				enti.setGoodsPrice(list.get(i).getZh_price());
				order.add(enti);
			}

			// Checks run in order: visit time, payment method, order type, then party size, name
			// and phone. The first one that fails stops the submission, and the && chain skips the
			// later ValidateUtil checks.
			if (date.equals("选择到店时间")) {
				ToastUtil.Show(context, "请输入到店时间");
			} else if (zh_type.equals("0")) {
				ToastUtil.Show(context, "请选择支付方式");
			} else if (order_style.equals("")) {
				ToastUtil.Show(context, "请选择订单类型");
			} else if (ValidateUtil.inNotNull(people_num_text, "请输入人数")
					&& ValidateUtil.inNotNull(name_edit, "请输入联系人姓名")
					&& ValidateUtil.isPhoneNum(tel_edit)) {
				// Login is checked only after the form is valid; an unlogged user is sent to
				// LoginActivity and nothing is submitted.
				if (!PreferredApplication.UserPF.readIsLogin()) {
					ToastUtils.show(context, "您还未登录！");
					startActivity(new Intent(this, LoginActivity.class));
					return;
				}
				// Paying from balance needs a balance of at least num, plus the delivery fee for
				// delivery orders. The fee is not in num: the server adds it for take_type "1".
				if (zh_type.equals("3")) {
					// With a balance of 88, num of 85.0 and a fee of 5, a delivery order needs 90
					// and is refused, while a booking needs 85 and passes.
					if (Double.valueOf(PreferredApplication.UserPF
							.readBalance()) < Double.valueOf(num) + (order_style.equals("1") ? peisongfei : 0)) {
						ToastUtils
								.show(context, "您的余额不足，请使用其它支付方式！");
						return;
					}
				}
				// The progress dialog opened here is dismissed in the handler's onFinish.
				PRogDialog.showProgressDialog(context, "加载中...");
				// Name and phone are read back from the cache that was just written, so they match
				// the text fields.
				AppAction.getInstance().getHightLifeShopOrder(context, num,
						getIntent().getStringExtra("shopid"), people_num, date,
						CacheUtils.getString(context, "name"),
						CacheUtils.getString(context, "tel"), remark_string,
						zh_type, FastJsonUtils.toJSONString(order),
						order_style, new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int paramInt,
									BaseJsonEntity paramBaseJsonEntity) {
								// The same event is logged twice: once plain, and once through
								// onEvent with an attribute map and a duration of 0.
								MobclickAgent.onEvent(context,
										"ZS_Android_EatDrinkPlayOrder");
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("ZS_Android_EatDrinkPlayOrder",
										"ZS_Android_EatDrinkPlayOrder");
								onEvent(context,
										"ZS_Android_EatDrinkPlayOrder", map, 0);
								// The branch follows zh_type as it stands when the response
								// arrives.
								if (zh_type.equals("1")) {
									// For Alipay, the whole "paymessage" string from the response
									// object is passed to MyALipayUtils.
									String paymessage = FastJsonUtils.getStr(
											paramBaseJsonEntity.getObj(),
											"paymessage");
									MyALipayUtils.ALiPayBuilder builder = new MyALipayUtils.ALiPayBuilder();
									MyALipayUtils aliPay = builder.build();
									aliPay.toALiPay(HightLifeSubmitActivity.this,
											paymessage);

								} else if (zh_type.equals("2")) {
									// For WeChat, "paymessage" is itself JSON, and its appid,
									// partnerid, prepayid, package, noncestr, timestamp and sign
									// fields are copied into the PayReq sent through api.
									String paymessage = FastJsonUtils.getStr(
											paramBaseJsonEntity.getObj(),
											"paymessage");
									String appid = FastJsonUtils.getStr(
											paymessage, "appid");
									String noncestr = FastJsonUtils.getStr(
											paymessage, "noncestr");
									String packageValue = FastJsonUtils
											.getStr(paymessage, "package");
									String partnerid = FastJsonUtils.getStr(
											paymessage, "partnerid");
									String prepayid = FastJsonUtils.getStr(
											paymessage, "prepayid");
									String sign = FastJsonUtils.getStr(
											paymessage, "sign");
									String timestamp = FastJsonUtils.getStr(
											paymessage, "timestamp");
									PayReq payReq = new PayReq();
									payReq.appId = appid;
									payReq.partnerId = partnerid;
									payReq.prepayId = prepayid;
									payReq.packageValue = packageValue;
									payReq.nonceStr = noncestr;
									payReq.timeStamp = timestamp;
									payReq.sign = sign;
									api.sendReq(payReq);
								} else {
									// Balance payment needs no outside step, so the success screen
									// opens at once and this screen closes.
									Intent intent = new Intent(context,
											HightLifeSubmitResult.class);
									intent.putExtra("is", true);
									startActivity(intent);
									finish();
								}

							}

							@Override
							public void onResponeseFail(
									BaseJsonEntity paramBaseJsonEntity) {
								super.onResponeseFail(paramBaseJsonEntity);
							}

							@Override
							public void onResponeseFail(Throwable paramThrowable,
									String paramString) {
								super.onResponeseFail(paramThrowable, paramString);
								// A network-level failure shows the message string that the
								// handler supplies.
								ToastUtils.show(context, paramString);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// Closes the progress dialog opened before the request.
								PRogDialog.ProgressDialogDismiss();
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reads "pay_result" from the returned extras: "success" opens the success screen and
		// finishes, while "cancel" and "fail" show the matching string resources.
		if (requestCode == REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
			String result = data.getExtras().getString("pay_result");
			if ("success".equals(result)) {
				Intent intent = new Intent(context, HightLifeSubmitResult.class);
				intent.putExtra("is", true);
				startActivity(intent);
				finish();
			}
			data.getExtras().getString("error_msg");
			data.getExtras().getString("extra_msg");
			String payCancel = getResources().getString(R.string.pay_cancel);
			String payFail = getResources().getString(R.string.pay_fail);
			if ("cancel".equals(result)) {
				showMsg(payCancel);
			} else if ("fail".equals(result)) {
				showMsg(payFail);
			}

		}

		// The null check covers the remark editor closing without returning data, which leaves the
		// previous remark in place.
		if (data != null && requestCode == 44) {
			remark_string = data.getStringExtra("text");
			remark_text.setText(remark_string);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The Umeng session calls in onResume and onPause come as a pair around each visible
		// period.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static handle, so it is cleared only if
		// it still refers to this one.
		if (instance == this) {
			instance = null;
		}
	}

	public void onEvent(Context context, String eventID,
			HashMap<String, String> attributes, long duration) {
		// Stores the duration under "__ct__" as a string in the caller's map before sending the
		// event.
		attributes.put("__ct__", String.valueOf(duration));
		MobclickAgent.onEvent(context, eventID, attributes);
	}

}
