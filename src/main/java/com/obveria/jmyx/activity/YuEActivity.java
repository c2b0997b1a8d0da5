/*
 * Balance recharge screen. It asks BaseAction for the "balance_recharge" address, loads it with
 * the stored user id appended, and lets the page start payments through the "searchlist" script
 * bridge. gorecharge posts the order with getYuE and, depending on pay type, hands the returned
 * paymessage to the MyALipayUtils builder or sends a PayReq through the IWXAPI. onActivityResult
 * turns a "pay_result" extra into either a results screen or a message dialog. Script is disabled
 * in onStop and re-enabled in onResume, and onDestroy clears the static instance.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.zcx.android.widget.util.ToastUtil;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.utils.MyALipayUtils;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class YuEActivity extends BaseActivity {
	/**
	 * Only a result that carries this request code together with RESULT_OK is examined in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private Context context=this;
	private WebView activity_webview;
	private ProgressBar activity_webview_progress;
	private WebSettings webSettings;
	public static final String WEB_TITLE = "余额充值";
	public static final String WEB_URL = "https://www.app-host.example/phone_web/yy_yao/y_yao";

	public static final String URL = "URL";
	private String saleprice;
	private IWXAPI api;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this screen, so an
	 * older instance's teardown does not wipe a newer one.
	 */
	public static YuEActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yu_e);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);//微信支付的APPID
		api.registerApp("YOUR_WECHAT_APP_ID");
		instance=this;
		initView();
		initInfo();
	}

	private void initView() {
		activity_webview=(WebView) findViewById(R.id.activity_webview);
		activity_webview_progress=(ProgressBar) findViewById(R.id.activity_webview_progress);
	}
	private void initInfo() {
		bindExit();
		BaseAction.getInstance().getRequestUrl(context, "balance_recharge", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String requestUrl) {
				// For example, a returned address A with stored user id 7 loads A/7. On failure
				// only the base handler runs and no page is loaded.
				activity_webview.loadUrl(requestUrl+"/"+PreferredApplication.UserPF.readUserId());
			}
			@Override
			public void onFail(Throwable arg0, String arg1) {
				super.onFail(arg0, arg1);
			}
		});
		setHeadName(WEB_TITLE);
		// Kept in a field because onStop and onResume toggle script through it.
		webSettings=activity_webview.getSettings();
		activity_webview.setWebViewClient(new WebClient());
		activity_webview_progress.setVisibility(ProgressBar.GONE);
		webSettings.setJavaScriptEnabled(true);
		activity_webview.addJavascriptInterface(  
                new  androidinterface(),  
                "searchlist");  // 这里的searchlist 就是加js里的
	}
	class androidinterface {
		@JavascriptInterface
		public void gorecharge(String userid, String fee, String orderInfo,
				String partner_order_id, String pay_type) {
			// Here the user id comes from the page's argument, while the session key is read from
			// storage.
			AppAction.getInstance().getYuE(context, userid,
					PreferredApplication.UserPF.readSessionKey(), fee,
					orderInfo, partner_order_id, pay_type,
					new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int statusCode,
								BaseJsonEntity baseEntity) {

							// Type "1" goes to the MyALipayUtils builder and "2" goes through the
							// IWXAPI; any other type does nothing after success.
							if (pay_type.equals(PAY_TYPE_ALIPAY)) {
								String paymessage = FastJsonUtils.getStr(
										baseEntity.getObj(), "paymessage");
								new MyALipayUtils.ALiPayBuilder().build().toALiPay(YuEActivity.this, paymessage);
							} else if (pay_type.equals("2")) {
								String paymessage = FastJsonUtils.getStr(
										baseEntity.getObj(), "paymessage");
								// paymessage is itself JSON, so each field is read out of it; for
								// example, its "package" value becomes packageValue.
								String appid = FastJsonUtils.getStr(paymessage,
										"appid");
								String noncestr = FastJsonUtils.getStr(
										paymessage, "noncestr");
								String mypackage = FastJsonUtils.getStr(
										paymessage, "package");
								String partnerid = FastJsonUtils.getStr(
										paymessage, "partnerid");
								String prepayid = FastJsonUtils.getStr(
										paymessage, "prepayid");
								String sign = FastJsonUtils.getStr(paymessage,
										"sign");
								String timestamp = FastJsonUtils.getStr(
										paymessage, "timestamp");
								PayReq req = new PayReq();
								req.appId = appid;
								req.partnerId = partnerid;
								req.prepayId = prepayid;
								req.packageValue = mypackage;
								req.nonceStr = noncestr;
								req.timeStamp = timestamp;
								req.sign = sign;
								api.sendReq(req);
							}
						}

						@Override
						public void onResponeseFail(Throwable arg0, String arg1) {
							super.onResponeseFail(arg0, arg1);
							// The server's message is shown as a toast and also logged.
							ToastUtil.Show(context, arg1);
							Log.e("=====baseae", arg1);
						}
					});
		}		
	}
	/*按下键盘时调用网页返回操作*/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back first steps through the page history; only when canGoBack is false does the base
		// class handle the key.
		if (keyCode == event.KEYCODE_BACK && activity_webview.canGoBack())
		{
			 
			activity_webview.goBack();// 返回web上一页面
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public class WebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			activity_webview_progress.setVisibility(ProgressBar.GONE);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// https请求中服务器证书的认证问题
			handler.cancel();
		}
		
	}
	public void showMsg(String str) {
		// Null and empty input both end up showing an empty message.
		if (null == str || str.length() == 0 ) str="";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK",null);
		builder.create().show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/**
		 * 处理支付控件返回的支付结果
		 */
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */

		if (requestCode != REQUEST_CODE_PAYMENT || resultCode != RESULT_OK)
			return;

		// data is only dereferenced after the RESULT_OK check above; any other request code or
		// result code returns early.
		String str = data.getExtras().getString("pay_result");
		// On "success" the results screen opens and this screen finishes. The checks below match
		// only "cancel" or "fail", so no dialog follows a success.
		if ("success".equals(str)) {
			Intent i=new Intent(context, HightLifeSubmitResult.class);
			boolean is = i.getBooleanExtra("is", true);
			startActivity(i);
			finish();
		}
		msg = data.getExtras().getString("error_msg"); // 错误信息
		msg = data.getExtras().getString("extra_msg"); // 附加信息
		String str_confirm = getResources().getString(R.string.pay_cancel);
		String str_ok = getResources().getString(R.string.pay_fail);

		// "cancel" shows the pay_cancel text and "fail" shows the pay_fail text; any other value
		// shows nothing.
		if ("cancel".equals(str))
			showMsg(str_confirm);
		else if ("fail".equals(str))
			showMsg(str_ok);

	}
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onResume, so page script cannot run while the screen is stopped.
		webSettings.setJavaScriptEnabled(false);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check keeps a newer instance registered if this older one is destroyed after it.
		if (instance == this) {
			instance = null;
		}
	}
	public static final String PAY_TYPE_ALIPAY = "1";
}
