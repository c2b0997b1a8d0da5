/*
 * Collects an errand-delivery order and forwards it to PaotuiPaymentActivity with zh_class "2". It
 * uses the same layout and request flow as the purchase screen. Address rows open PaotuiQuActivity
 * for a result keyed by QUNA or SONGQU. Once both ends have coordinates, setPaotuiMoney fetches a
 * distance-tiered fee into paotuia_money. Submission needs a title, both addresses and a phone
 * number, and is refused while the fee is still zero. The recording screen's path and duration
 * arrive through onActivityResult.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.DateTimePickDialogUtil;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DaisongActivity extends BaseActivity implements View.OnClickListener{
	private EditText paotui_name, paotui_tel;
	private RelativeLayout miaoshu_rel,time_rel, qidian_rel, zhongdian_rel;
	private Context context;
	private TextView paotui_miaoshu,paotui_time,paotui_qidian,paotui_zhongdian,paotui_submit,paotui_money_textview;
	/**
	 * path is sent as zh_desc and stays empty until a recording returns. The coordinates stay null
	 * until their address pick comes back.
	 */
	private String path = "", zh_address_lat, zh_address_lng, zh_over_lat,
			zh_over_lng;
	/**
	 * Both address rows open the same picker, so the request code alone decides which end is
	 * filled in.
	 */
	private static final int MIAOSHU = 1, QUNA = 2,SONGQU=3;
	/**
	 * Fee from the last setPaotuiMoney response. Submit treats the starting 0 as no service yet.
	 */
	private double paotuia_money=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the DaimaiActivity layout; only the header title set in initDate differs.
		setContentView(R.layout.activity_paotui_daimai);
		context = this;
		initView();
		initDate();
		initLis();
	}
	private void initView() {
		paotui_name = (EditText) findViewById(R.id.paotui_name);
		paotui_tel = (EditText) findViewById(R.id.paotui_tel);
		miaoshu_rel = (RelativeLayout) findViewById(R.id.miaoshu_rel);
		time_rel = (RelativeLayout) findViewById(R.id.time_rel);
		qidian_rel = (RelativeLayout) findViewById(R.id.qidian_rel);
		zhongdian_rel = (RelativeLayout) findViewById(R.id.zhongdian_rel);
		paotui_miaoshu = (TextView) findViewById(R.id.paotui_miaoshu);
		paotui_time = (TextView) findViewById(R.id.paotui_time);
		paotui_qidian = (TextView) findViewById(R.id.paotui_qidian);
		  paotui_zhongdian = (TextView)
				findViewById(R.id.paotui_zhongdian);
		paotui_submit = (TextView) findViewById(R.id.paotui_submit);
		paotui_money_textview = (TextView) findViewById(R.id.paotui_money_textview);
	}
	private void initDate() {
		bindExit();
		setHeadName("跑腿代送");
		
	}
	private void initLis() {
		miaoshu_rel.setOnClickListener(this);
		time_rel.setOnClickListener(this);
		qidian_rel.setOnClickListener(this);
		zhongdian_rel.setOnClickListener(this);
		paotui_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.miaoshu_rel://录制描述
			Intent miaoshu = new Intent(context,
					PaotuirecordungActivity.class);
			startActivityForResult(miaoshu, MIAOSHU);
			break;
		case R.id.qidian_rel:
			Intent qidian = new Intent(context, PaotuiQuActivity.class);
			startActivityForResult(qidian, QUNA);
			break;
		case R.id.zhongdian_rel:
			Intent zhongdian = new Intent(context, PaotuiQuActivity.class);
			startActivityForResult(zhongdian, SONGQU);
			break;
		case R.id.time_rel:
			// Seeds the picker with the current time in the same pattern and passes paotui_time to
			// it as the target row.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			String da = sdf.format(new Date());
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, da);
			dateTimePicKDialog.dateTimePicKDialog(paotui_time);
			break;
			//判断非空，起点终点是否都有，都有就跳转到支付页面。设置全局变量，录制语音路径，录制语音的时间。
		case R.id.paotui_submit:
			// ValidateUtil checks the title first. After that the else-if chain reports only the
			// first missing field.
			if(ValidateUtil.inNotNull(paotui_name, "标题不能为空")){
				// Start and end still showing their prompts ("去哪买", "送哪去") or literal "null",
				// and an empty phone, are refused. Delivery time and voice description are optional.
				if(paotui_qidian.getText().toString().equals("去哪买") || paotui_qidian.getText().toString().equalsIgnoreCase("null")){
					ToastUtil.Show(context, "请选择起点");
				}else if (paotui_zhongdian.getText().toString().equals("送哪去") || paotui_zhongdian.getText().toString().equalsIgnoreCase("null")) {
					ToastUtil.Show(context, "请选择终点");
				}else if (paotui_tel.getText().toString().equals("") || paotui_tel.getText().toString().equalsIgnoreCase("null")) {
					ToastUtil.Show(context, "请输入电话");
				}else {
					// Zero means no fee response yet, incomplete coordinates, or a zero price, and
					// the order stops here with a toast.
					if(paotuia_money==0){
						ToastUtil.Show(context, "当前城市未开通跑腿服务！");
					}
					else {
						Intent submit = new Intent(context,
								PaotuiPaymentActivity.class);
						submit.putExtra("zh_title", paotui_name.getText().toString());
						submit.putExtra("zh_desc", path);
						submit.putExtra("zh_address_lat", zh_address_lat);
						submit.putExtra("zh_address_lng", zh_address_lng);
						submit.putExtra("zh_address_name", paotui_qidian.getText().toString());
						submit.putExtra("zh_over_lat", zh_over_lat);
						submit.putExtra("zh_over_lng", zh_over_lng);
						submit.putExtra("zh_over_name", paotui_zhongdian.getText().toString());
						submit.putExtra("zh_tel", paotui_tel.getText().toString());
						// Time is sent as whatever the row shows, because this screen does not
						// require it to be set.
						submit.putExtra("time", paotui_time.getText().toString());
						// zh_class "2" marks orders from this screen apart from DaimaiActivity's
						// "1".
						submit.putExtra("zh_class", "2");
						submit.putExtra("zh_class", "2");
						startActivity(submit);
						// finish() removes the form, so Back from payment does not return here.
						finish();
					}
				}
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without data, nothing is read and super.onActivityResult is skipped.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case MIAOSHU://录制描述
			path = data.getStringExtra("puth");
			// The duration is shown as 0:ss, e.g. 5 becomes "0:05"; a missing extra shows "0:00".
			int tiem = data.getIntExtra("time", 0);
			if (tiem >= 10) {
				paotui_miaoshu.setText("0:" + tiem);
			} else {
				paotui_miaoshu.setText("0:0" + tiem);
			}
			break;
		case QUNA:
			paotui_qidian.setText(data.getStringExtra("address")); 
			zh_address_lat = data.getStringExtra("lat");
			zh_address_lng = data.getStringExtra("lng");
			// A request is sent only after both ends have coordinates, so the first pick alone
			// leaves the fee unchanged.
			setPaotuiMoney();
			break;
		case SONGQU:
			paotui_zhongdian.setText(data.getStringExtra("address"));
			zh_over_lat = data.getStringExtra("lat");
			zh_over_lng = data.getStringExtra("lng");
			setPaotuiMoney();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 跑腿费用
	 */
	public  void setPaotuiMoney() {
		if(zh_address_lat!=null&&zh_address_lng!=null&&zh_over_lat!=null&&zh_over_lng!=null){
		AppAction.getInstance().getPaotuiMoney(context, zh_address_lat, zh_address_lng,
				zh_over_lat, zh_over_lng, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int statusCode,
							BaseJsonEntity entity) {
						System.out.println("获取到的跑腿费用："+entity.getObj());
						String num = FastJsonUtils.getStr(entity.getObj(),
								"price_one");
						String money = FastJsonUtils.getStr(entity.getObj(), "price_two");
						String baojia = FastJsonUtils.getStr(entity.getObj(),
								"price_three");
						String dengyuan = FastJsonUtils.getStr(entity.getObj(),
								"zhiyuang");
						double dd = Double.valueOf(dengyuan);
						// The value is rounded to two places and then divided by 1000, e.g. 12480
						// becomes 12.48, which selects price_three.
						double zhiyuang = MathUtils.round(dd, 2) / 1000;// 直线距离
						
						// Below 5 uses price_one, above 10 uses price_three, and 5 to 10 inclusive
						// uses price_two. The label and paotuia_money are set from the same
						// string.
						if (zhiyuang < 5) {
							paotui_money_textview.setText("跑腿费：￥" + num);
							paotuia_money = Double.valueOf(num);
						}
						else if(zhiyuang>10){
							paotui_money_textview.setText("跑腿费：￥" + baojia);
							paotuia_money=Double.valueOf(baojia);
						}
						else {
							paotui_money_textview
							.setText("跑腿费：￥" + money);
							paotuia_money=Double.valueOf(money);
						}
					}
				});
		}
	}
}
