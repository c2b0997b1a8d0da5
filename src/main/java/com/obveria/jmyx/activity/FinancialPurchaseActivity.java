/*
 * Collects an amount, name, phone number and ID number for buying a financial product, plus a
 * choice among three radio buttons stored as zh_type. Submit validates the fields and sends them
 * with the product id from the launching intent. It then hands the returned "ping" object to
 * ping() and keeps the order id found in that object's metadata. When the payment screen returns
 * with request code 1, a "success" result closes this screen. A "cancel" or "fail" result shows a
 * message and asks the server, through delete(), to delete that order.
 */
package com.obveria.jmyx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BasePingActivity;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

/**
 * 理财产品购买
 */
public class FinancialPurchaseActivity extends BasePingActivity implements View.OnClickListener {
	private static final int REQUEST_CODE_PAYMENT = 1;//支付请求码
	//公用届面
	private Context context;
	//组件
	private EditText financial_purchase_price;//金额
	private EditText financial_purchase_name;//理财姓名
	private EditText financial_purchase_tel;//理财电话
	private EditText financial_purchase_id;//身份证号
	private LinearLayout financial_purchase_submit;//提交
	private RadioButton alipay_rb, arrive_wx, arrive_rb;//支付方式
	//参数
	private String zh_type = "3";//默认到账户
	/**
	 * Set only by a successful submit response; delete() sends whatever value it holds, so it
	 * stays null until an order has been created.
	 */
	private String orderid;//订单id，取消作为参数


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financaal_purchase);

		context = this;
		initView();
		initDate();
		initLis();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 理财产品组件
		financial_purchase_price = (EditText) findViewById(R.id.financial_purchase_price);
		financial_purchase_name = (EditText) findViewById(R.id.financial_purchase_name);
		financial_purchase_tel = (EditText) findViewById(R.id.financial_purchase_tel);
		financial_purchase_id = (EditText) findViewById(R.id.financial_purchase_id);
		financial_purchase_submit = (LinearLayout) findViewById(R.id.financial_purchase_submit);
		//支付方式
		alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
		arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
		arrive_rb = (RadioButton) findViewById(R.id.arrive_rb);
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		bindExit();
		setHeadName("填写信息");
		//设置起购金额提示
		financial_purchase_price.setHint(getIntent().getStringExtra("price") + "元起购");
	}

	private void initLis() {
		financial_purchase_submit.setOnClickListener(this);
		alipay_rb.setOnClickListener(this);
		arrive_wx.setOnClickListener(this);
		arrive_rb.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// 提交
			case R.id.financial_purchase_submit:
				// The local id here is the ID-number input, not the product id; the product id is
				// read again from the intent extra "id" in the request below.
				String price = financial_purchase_price.getText().toString();
				String name = financial_purchase_name.getText().toString();
				String tel = financial_purchase_tel.getText().toString();
				String id = financial_purchase_id.getText().toString();

				//金额，姓名，手机号，身份证验证
				if (ValidateUtil.inNotNull(financial_purchase_price, "起购金额")
						&& ValidateUtil.inNotNull(financial_purchase_name, "姓名")
						&& ValidateUtil.isPhoneNum(financial_purchase_tel)
						&& ValidateUtil.isId(financial_purchase_id)) {
					AppAction.getInstance().getBuyFinancial(context, getIntent().getStringExtra("id"), price, name, tel, id, zh_type, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int rspCode, BaseJsonEntity obj) {
							// The order id is read from the same ping string, at
							// ping.metadata.orderid, and is stored after ping() has been called
							// with that string.
							ping(FastJsonUtils.getStr(obj.getObj(), "ping"));
							String metadata = FastJsonUtils.getStr(FastJsonUtils.getStr(obj.getObj(), "ping"), "metadata");
							orderid = FastJsonUtils.getStr(metadata, "orderid");
						}

						@Override
						public void onResponeseFail(BaseJsonEntity entity) {
							super.onResponeseFail(entity);
							ToastUtils.show(context, entity.getMessage());
						}
					});
				}
				break;

			// 接收方式
			case R.id.alipay_rb:
				// Each radio handler checks the tapped button, unchecks the other two and sets
				// zh_type. alipay_rb gives "1", arrive_wx gives "2" and arrive_rb gives "3", which
				// matches the default of "3".
				alipay_rb.setChecked(true);
				arrive_rb.setChecked(false);
				arrive_wx.setChecked(false);
				zh_type = "1";
				break;

			case R.id.arrive_rb:
				alipay_rb.setChecked(false);
				arrive_rb.setChecked(true);
				arrive_wx.setChecked(false);
				zh_type = "3";
				break;
			case R.id.arrive_wx:
				alipay_rb.setChecked(false);
				arrive_rb.setChecked(false);
				arrive_wx.setChecked(true);
				zh_type = "2";
				break;
		}
	}

	/**
	 * 支付回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
			String result = data.getExtras().getString("pay_result");
			// There is no return after finish(). A "success" result matches neither branch below,
			// so no message is shown and no delete is sent.
			if ("success".equals(result)) {
				finish();
			}
			data.getExtras().getString("error_msg");
			data.getExtras().getString("extra_msg");
			String cancelMsg = getResources().getString(R.string.pay_cancel);
			String failMsg = getResources().getString(R.string.pay_fail);
			// 取消或失败时提示并删除订单
			if ("cancel".equals(result)) {
				showMsg(cancelMsg);
				delete();
			} else if ("fail".equals(result)) {
				showMsg(failMsg);
				delete();
			}
		}
	}

	/**
	 * 支付失败、取消
	 */
	private void delete() {
		// The success callback does nothing; only a failure is reported, as a toast with the
		// server message.
		AppAction.getInstance().getDelMarkeMoneyMy(context, orderid, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int rspCode, BaseJsonEntity obj) {
			}

			@Override
			public void onResponeseFail(BaseJsonEntity entity) {
				super.onResponeseFail(entity);
				ToastUtils.show(context, entity.getMessage());
			}
		});
	}
}
