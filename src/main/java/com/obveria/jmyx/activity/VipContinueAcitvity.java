/*
 * Shows the member renewal page in a WebView and lets that page start payments through a script
 * bridge named "searchlist". The page URL is built from BaseAction.SERVER plus the stored user id
 * and session key, and it is loaded in initInfo and again in every onResume. When the page calls
 * gorecharge, getYuE is requested. For pay type "1" the reply's "paymessage" goes to the MyALipay
 * builder; for type "2" it is unpacked into a PayReq and sent through the IWXAPI. Script is
 * switched off in onStop and back on in onResume.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.utils.MyALipay;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class VipContinueAcitvity extends BaseActivity {
	private WebView activity_webview ;
	private ProgressBar activity_webview_progress;
	private WebSettings webSettings;
	private Context context;
	private IWXAPI api;
	/**
	 * Holds the most recently created instance; it is set in onCreate, and nothing in this class
	 * clears it.
	 */
	public static VipContinueAcitvity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipcontinue);
		context=this;
		instance=this;
		// api must be created and registered here, before gorecharge can call sendReq on it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);//微信支付的APPID
		api.registerApp("YOUR_WECHAT_APP_ID");
		initView();
		initInfo();
		
	}
	private void initView() {
		activity_webview=(WebView) findViewById(R.id.moneyweb);
		activity_webview_progress=(ProgressBar) findViewById(R.id.webview_progress);
	}
	private void initInfo() {
		bindExit();
		setHeadName("会员续费");
		webSettings=activity_webview.getSettings();
		activity_webview.setWebViewClient(new WebClient());
		// The bar starts hidden and onPageFinished hides it again; nothing in this class shows it.
		activity_webview_progress.setVisibility(ProgressBar.GONE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		activity_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		activity_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
				localBuilder.setMessage(message).setNeutralButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				localBuilder.show();
				// Cancelling releases the script at once, so the page keeps running while the
				// native dialog is still open. Returning true stops WebView from showing its own
				// alert.
				result.cancel();
				return true;
			};

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.d("slg", cm.message() + " -- From line " + cm.lineNumber()
						+ " of " + cm.sourceId());
				// Returning true marks the message as handled once it has been logged under the
				// "slg" tag.
				return true;
			}
		});
		
		// Page script reaches the androidinterface methods by this name, for example
		// searchlist.gorecharge(...).
		activity_webview.addJavascriptInterface(  
                new  androidinterface(),  
                "searchlist");  // 这里的searchlist 就是加js里的
		PreferredApplication.UserPF.readUserId();
		PreferredApplication.UserPF.readSessionKey();
		// For example, with stored user id 12 and session key k, the path ends in /my_member/12/k.
		activity_webview.loadUrl(BaseAction.SERVER + "/action/Ac_user_member/my_member/"+PreferredApplication.UserPF.readUserId()+"/"+PreferredApplication.UserPF.readSessionKey());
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
	class androidinterface {
		@JavascriptInterface
		public void gorecharge(String userid, String fee, String orderInfo,
				String partner_order_id, String pay_type) {
			// The userid argument from the page is not forwarded. The stored user id and session
			// key are sent together with the page's fee, order info, order id and pay type.
			AppAction.getInstance().getYuE(
					context,
					PreferredApplication.UserPF.readUserId(),
					PreferredApplication.UserPF.readSessionKey(), fee, orderInfo,
					partner_order_id, pay_type, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int statusCode,
								BaseJsonEntity baseEntity) {
							// pay_type "1" (PAY_TYPE_ALIPAY) hands the paymessage string to the
							// MyALipay builder, and "2" reads the IWXAPI fields out of it. Any
							// other value does nothing after a successful reply.
							if (pay_type.equals(PAY_TYPE_ALIPAY)) {
								String paymessage = FastJsonUtils.getStr(baseEntity.getObj(), "paymessage");
								new MyALipay.ALiPayBuilder().build().toALiPay(VipContinueAcitvity.this, paymessage);
							} else if (pay_type.equals("2")) {
								String paymessage = FastJsonUtils.getStr(baseEntity.getObj(), "paymessage");
								// paymessage is itself JSON, so each field is read out of it; for
								// example, its "package" value becomes packageValue.
								String appid = FastJsonUtils.getStr(paymessage, "appid");
								String noncestr = FastJsonUtils.getStr(paymessage, "noncestr");
								String mypackage = FastJsonUtils.getStr(paymessage, "package");
								String partnerid = FastJsonUtils.getStr(paymessage, "partnerid");
								String prepayid = FastJsonUtils.getStr(paymessage, "prepayid");
								String sign = FastJsonUtils.getStr(paymessage, "sign");
								String timestamp = FastJsonUtils.getStr(paymessage, "timestamp");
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
						
					} );
		}
		
		@JavascriptInterface  
		public void user_login(){
			// Login opens on top of this screen without finishing it. When the user comes back,
			// onResume reloads the page with whatever id and key are stored at that point.
			Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
			startActivity(intent);
		}
		
		@JavascriptInterface  
		public void pass(String url){
			// The url argument is not used; the recharge screen always opens.
			Intent inten=new Intent(context, BalanceRechargeActivity.class);
			startActivity(inten);
		}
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
		if (null == str || str.length() == 0 ) str = "";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK",null);
		builder.create().show();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onResume, so page script cannot run while the screen is stopped.
		activity_webview.getSettings().setJavaScriptEnabled(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		activity_webview.getSettings().setJavaScriptEnabled(true);
		// This reload also runs on first start, right after the load in initInfo, and on every
		// return to the screen. The page is therefore always built from the currently stored id
		// and key.
		activity_webview.loadUrl(BaseAction.SERVER + "/action/Ac_user_member/my_member/"+PreferredApplication.UserPF.readUserId()+"/"+PreferredApplication.UserPF.readSessionKey());
	}
	public static final String PAY_TYPE_ALIPAY = "1";
}
