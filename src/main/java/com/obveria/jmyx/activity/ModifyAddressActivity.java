/*
 * Form that edits a delivery address. When the intent carries address_id, the fields are filled
 * from its extras. The map row opens SaelectAddressActivity for a result, which supplies the
 * region text and lat/lng. The header's right text calls send, which validates the fields and
 * posts them with a progress dialog. On success, if the edited address is the one saved as
 * selected, the stored copy is updated too; then the screen returns -1 (RESULT_OK) and closes.
 */
package com.obveria.jmyx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * 修改收货地址
 */
public class ModifyAddressActivity extends BaseActivity implements View.OnClickListener {

	private EditText name, phone, address_add_address_1;
	private TextView address_add_text;
	private RelativeLayout address_add_map;
	/**
	 * Null when the screen is opened without address_id; it is then sent as null.
	 */
	private String address_id;
	/**
	 * Set from the intent extras or from the map picker's result, and sent with the request as
	 * strings.
	 */
	private String lat, lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);

		initView();
		initInfo();
	}

	private void initView() {
		name = (EditText) findViewById(R.id.address_add_name);
		phone = (EditText) findViewById(R.id.address_add_phone);
		address_add_text = (TextView) findViewById(R.id.address_add_text);
		address_add_address_1 = (EditText) findViewById(R.id.address_add_address_1);
		address_add_map = (RelativeLayout) findViewById(R.id.address_add_map);

	}

	private void initInfo() {
		bindExit();
		setHeadName("添加地址");
		setHeadTextClickR(R.string.address_r_text, this);
		address_add_map.setOnClickListener(this);
		// address_id is what marks edit mode; without it every field, lat and lng stay empty.
		if (getIntent().getStringExtra("address_id") != null) {
			name.setText(getIntent().getStringExtra("getConsignee"));
			phone.setText(getIntent().getStringExtra("getPhone_tel"));
			address_add_text.setText(getIntent().getStringExtra("getAddress"));
			address_id = getIntent().getStringExtra("address_id");
			address_add_address_1.setText(getIntent().getStringExtra("address_info"));
			lat = getIntent().getStringExtra("lat");
			lng = getIntent().getStringExtra("lng");
		}
	}

	private void send() {
		// && stops at the first check that fails, so phone is checked first, then the detail
		// address, then the name.
		if (ValidateUtil.isPhoneNum(phone)
				&& ValidateUtil.inNotNull(address_add_address_1, "收货地址")
				&& ValidateUtil.inNotNull(name, "收货人姓名")) {
			PRogDialog.showProgressDialog(this, "提交中......");
			// "2" and 1 are fixed arguments of this call; the address fields, lat, lng and
			// address_id follow.
			AppAction.getInstance().getAddressList(this, "2",
					phone.getText().toString(), address_add_text.getText().toString(),
					address_add_address_1.getText().toString(),lat,lng, address_id,
					name.getText().toString(), 1, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int rspCode,
								BaseJsonEntity BaseJsonEntity) {
							// Stored address data is rewritten only when this id equals the saved
							// selected address id; edits to other addresses leave preferences
							// unchanged.
							if (address_id != null && address_id.equals(PreferredApplication.UserPF.readAddressId())) {
								PreferredApplication.UserPF.saveAddressId(address_id);
								// Saved as region text followed directly by the detail text, with
								// no separator.
								PreferredApplication.UserPF.saveAddressSel(address_add_text.getText().toString()
										+ address_add_address_1.getText().toString());
								PreferredApplication.UserPF.saveAddressName(name.getText().toString());
								PreferredApplication.UserPF.saveAddressPhone(phone.getText().toString());
							}
							ToastUtil.Show(ModifyAddressActivity.this, BaseJsonEntity.getMessage());
							setResult(-1);
							finish();
						}

						@Override
						public void onResponeseFail(Throwable error, String content) {
							ToastUtil.Show(ModifyAddressActivity.this, content);
							super.onResponeseFail(error, content);
						}

						@Override
						public void onFinish() {
							// Dismisses the progress dialog opened before the request.
							PRogDialog.ProgressDialogDismiss();
							super.onFinish();
						}
					});
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.address_add_map:
				Intent intent = new Intent();
				intent.setClass(this, SaelectAddressActivity.class);
				startActivityForResult(intent, 100);
				break;
			case R.id.right:
				send();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tests resultCode, not requestCode, so the picker must finish with result code 100 and an
		// intent.
		if (resultCode == 100 && data != null) {
			address_add_text.setText(data.getStringExtra("address"));
			 lat = data.getStringExtra("lat");
			 lng = data.getStringExtra("lng");
		}
	}

}
