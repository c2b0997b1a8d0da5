/*
 * Confirms the redemption of a points gift passed in as the "gift" extra. The user picks a
 * quantity whose total cost must stay within the stored pay-point balance, enters a name, an
 * 11-character phone number and an address, and the order is sent through AppAction. The quantity
 * and the total exist only as displayed text. onClick parses them back out, and the submit step
 * strips the two-character points suffix from the total before sending it.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.IntegeralShopEntity;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class IntegeralConvertActivity extends BaseActivity implements View.OnClickListener{
	private TextView convert_name, convert_price, convert_total_price, convert_num_edit,integral_convert_number; // 名称，价格，总共花费积分，数量编辑
	private ImageButton convert_plus, convert_reduce; // 增加按钮，减少按钮
	private EditText name_edit,phone_edit,address_edit;//姓名电话
	private LinearLayout convert_btn;//确认兑换按钮
	private Context context = this;
	private IntegeralShopEntity giftCenterSonEntity;
	/**
	 * User's pay-point balance, parsed once in initView and used as the upper limit for the total
	 * cost. Integer.parseInt throws NumberFormatException if the stored value is empty or not an
	 * integer.
	 */
	private int index_all;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_convert);
		giftCenterSonEntity = (IntegeralShopEntity) getIntent().getSerializableExtra("gift");
		initView();
		setLis();
		initInfo();
}
	private void initView() {
		bindExit();
		setHeadName("确认兑换");
		convert_name = (TextView) findViewById(R.id.convert_name);
		convert_price = (TextView) findViewById(R.id.convert_price);
		convert_total_price = (TextView) findViewById(R.id.convert_total_price);
		convert_plus = (ImageButton) findViewById(R.id.convert_plus);
		convert_reduce = (ImageButton) findViewById(R.id.convert_reduce);
		convert_num_edit = (TextView) findViewById(R.id.convert_num_edit);
		name_edit = (EditText) findViewById(R.id.name_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		convert_btn = (LinearLayout) findViewById(R.id.convert_btn);
		index_all = Integer.parseInt(PreferredApplication.UserPF.readUserPayPoint());
		integral_convert_number= (TextView) findViewById(R.id.integral_convert_number);
		integral_convert_number.setText(PreferredApplication.UserPF.readUserPayPoint());
		address_edit = (EditText) findViewById(R.id.address_edit);
	}
	private void setLis() {
		convert_plus.setOnClickListener(this);
		convert_reduce.setOnClickListener(this);
		convert_btn.setOnClickListener(this);
	}
	
	private void initInfo() {
		convert_name.setText(giftCenterSonEntity.getName());
		convert_price.setText(giftCenterSonEntity.getIntegral()+"积分");
		convert_num_edit.setText("1");
		// The starting quantity is 1, so the first total equals the price of one gift.
		convert_total_price.setText(giftCenterSonEntity.getIntegral() * Integer.valueOf(convert_num_edit.getText().toString())+"积分");

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.convert_plus:
			int sum_x = Integer.valueOf(convert_num_edit.getText().toString());
			// The cost for one more item is computed before the quantity changes. For example,
			// with a price of 300 and a balance of 1000, going from 2 to 3 gives 900, which is
			// within 1000, so the screen shows "900积分". The next press gives 1200, which is over
			// 1000, so the toast appears and the quantity stays at 3.
			float totil = giftCenterSonEntity.getIntegral() * (Integer.valueOf(convert_num_edit.getText().toString()) + 1);
			if (totil <= index_all) {
				convert_num_edit.setText(""+(sum_x + 1));
				convert_total_price.setText((int) totil+"积分");
			} else {
				ToastUtil.Show(context, "已大于您的积分上限!");
			}
			break;
		case R.id.convert_reduce:
			int sum_y = Integer.valueOf(convert_num_edit.getText().toString());
			// The quantity never goes below 1. The total is recomputed from the new displayed
			// quantity.
			if(sum_y>1){
			convert_num_edit.setText(""+(sum_y - 1));
			convert_total_price.setText(giftCenterSonEntity.getIntegral() * Integer.valueOf(convert_num_edit.getText().toString())+"积分");
			}
			break;
		case R.id.convert_btn:
			// Only the length of the phone number is checked. Name and address are then checked in
			// that order, and the address is not checked if the name fails.
			if(phone_edit.getText().toString().length()!=11){
				ToastUtil.Show(this, "请输入正确的手机号");
			}else if(ValidateUtil.inNotNull(name_edit, "姓名")
					&&ValidateUtil.inNotNull(address_edit, "收货地址")){
					PRogDialog.showProgressDialog(context,"提交兑换中......");
					// The points value sent is the displayed total with its last two characters
					// removed, e.g. "900积分" becomes "900".
					AppAction.getInstance().getAddIntegeal(context, name_edit.getText().toString(),convert_num_edit.getText().toString(), giftCenterSonEntity.getId(), convert_total_price.getText().toString().substring(0, convert_total_price.getText().toString().length()-2), phone_edit.getText().toString(), address_edit.getText().toString(), new HttpResponseHandler() {
						
						@Override
						public void onResponeseSucess(int statusCode, BaseJsonEntity responseString) {
							ToastUtil.Show(context, responseString.getMessage());
							// On success the server's message is shown and the screen closes. On
							// failure the screen stays open with the entered data, so the user can
							// submit again.
							finish();
						}
						
						@Override
						public void onResponeseFail(Throwable error, String tip) {
							ToastUtil.Show(context, tip);
						}
						
						@Override
						public void onResponesefinish() {
							// Runs after either outcome, so the progress dialog opened above is
							// always dismissed.
							PRogDialog.ProgressDialogDismiss();
						}
					});
			}
			break;
		default:
			break;
		}
	}
}
