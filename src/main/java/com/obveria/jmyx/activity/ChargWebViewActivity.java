/*
 * Shows a recharge web page in a WebView and copies payment results back into the app's stored
 * account figures. Setup loads the page with the stored user id as the u_id query parameter, turns
 * on JavaScript and exposes androidinterface to the page under the name "android". A page whose
 * SSL check fails is cancelled instead of shown. The payment screen started by ping reports back
 * through onActivityResult under REQUEST_CODE_PAYMENT. A "success" result refreshes and saves the
 * balance, pay point and proportion values, while "cancel" and "fail" only show a dialog.
 */
package com.obveria.jmyx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class ChargWebViewActivity extends BaseActivity{
	private Context context;
	private WebView activity_webview;
	/**
	 * Base address of the recharge page. initInfo appends the user id, e.g. "?u_id=42" when
	 * readUserId gives "42".
	 */
	public static final String WEB_URL ="https://shop.example/action/ac_shop/cz_card";
	public static final String URL="URL";
	public static final String WEB_TITLE="充值中心";
	private String url;
	private ProgressBar activity_webview_progress;

	private WebSettings webSettings;
	private String amount;
	/**
	 * Written by the page through androidinterface.zhifucard, which the WebView calls on its own
	 * JavaScript bridge thread rather than on the UI thread.
	 */
	private String saleprice;
	
	/**
	 * Links the payment screen started in ping to the matching branch in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept because the AppAction call in onActivityResult sits inside an anonymous handler,
		// where this would mean the handler rather than the activity.
		context = this;
		setContentView(R.layout.activity_webview);
		initView();
		initInfo();
	}
	private void initView() {
			activity_webview = (WebView)this.findViewById(R.id.activity_webview);
			activity_webview_progress = (ProgressBar)this.findViewById(R.id.activity_webview_progress);
			
	}
	private void initInfo() {
		bindExit();
		// The user id stored in preferences becomes the u_id query parameter of the first request.
		activity_webview.loadUrl(WEB_URL+"?u_id="+PreferredApplication.UserPF.readUserId());
		setHeadName(WEB_TITLE);
		webSettings=activity_webview.getSettings();
		activity_webview.setWebViewClient(new WebClient());
		// Hidden here and again in onPageFinished; no code shown here makes the progress bar
		// visible.
		this.activity_webview_progress.setVisibility(View.GONE);
		webSettings.setJavaScriptEnabled(true); 
		// Page scripts reach androidinterface as window.android, and only methods marked
		// @JavascriptInterface can be called from there.
		activity_webview.addJavascriptInterface(new androidinterface(), "android");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode)
        {
		        case KeyEvent.KEYCODE_BACK:
		        	// Back first steps through the page history; only when none is left is the key
		        	// passed on to super.onKeyDown.
		        	if (activity_webview.canGoBack()) {
		        		activity_webview.goBack();
		        		return true;
		        	}
		            break;
        }
        return super.onKeyDown(keyCode, event);

	}
       /**
        * Refuses pages whose certificate fails validation and hides the progress bar when a page
        * finishes; onPageStarted only does the default work.
        */
       public class WebClient extends WebViewClient {
    	   @Override
   		public void onReceivedSslError(WebView view,
   				SslErrorHandler handler, SslError error) {
   			// 证书无效时拒绝加载
   			handler.cancel();
   			} 
         @Override
         public void onPageFinished(WebView view, String url) {
             super.onPageFinished(view, url);
             activity_webview_progress.setVisibility(View.GONE);
         }
         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
             super.onPageStarted(view, url, favicon);
         }
     }
 
 
    /**
     * Bridge object for the page. zhifucard receives card number, password, amount and sale price,
     * and of these keeps only the sale price, in the activity's field.
     */
    class androidinterface{
    	@JavascriptInterface
    	public void zhifucard(String cardnum,String cardpassword,String amount,String saleprice){
    		ChargWebViewActivity.this.saleprice=saleprice;
		}
    }
	/**
	 * Starts the payment screen with the charge string as an extra, and the outcome comes back
	 * under REQUEST_CODE_PAYMENT. A null charge shows an error dialog instead.
	 */
	private void ping (String str){
		if (str==null){
			showMsg("请求出错");
			return;
		}
		Intent intent = new Intent();
		String packageName = getPackageName();
		// The target class name is built from getPackageName(), e.g. package a.b gives
		// a.b.wxapi.WXPayEntryActivity, so the class must exist in this app's own package.
		ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", str);
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}
	/**
	 * Shows a one-button dialog with a fixed title. Null or empty text becomes an empty message
	 * rather than failing.
	 */
	public void showMsg(String result) {
		if (result==null || result.length()==0){
			result = "";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(result);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// Results other than RESULT_OK are ignored; pay_result is read only after a
				// successful return.
				String result = data.getExtras().getString("pay_result");
				
				/* 处理返回值
				 * "success" - payment succeed
				 * "fail"    - payment failed
				 * "cancel"  - user canceld
				 */
					if("success".equals(result)){
						// After a successful payment, fetches account figures: balance and pay
						// point come from the list object, money and integration from the money
						// object.
						AppAction.getInstance().getMyMoney(context,new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int statusCode,
									BaseJsonEntity entity) {
								final String balance = FastJsonUtils.getStr(FastJsonUtils.getStr(entity.getObj(), "list"), "zh_money");
								final String payPoint = FastJsonUtils.getStr(FastJsonUtils.getStr(entity.getObj(), "list"), "zh_inargel");
								final String integration = FastJsonUtils.getStr(FastJsonUtils.getStr(entity.getObj(), "money"), "integration");
								final String money = FastJsonUtils.getStr(FastJsonUtils.getStr(entity.getObj(), "money"), "money");
							
								PreferredApplication.UserPF.saveBalance(balance);
								PreferredApplication.UserPF.saveUserPayPoint(payPoint);
								
								// The money value is saved as the M proportion and integration as
								// the P proportion.
								PreferredApplication.UserPF.savePointMProportion(money);
								PreferredApplication.UserPF.savePointPProportion(integration);
							}
						});		
					}
					data.getExtras().getString("error_msg");
					data.getExtras().getString("extra_msg");
					String s_cancel = getResources().getString(R.string.pay_cancel);
					String s_fail = getResources().getString(R.string.pay_fail);
					// "success" matches neither branch below, so a successful payment shows no
					// dialog, only the refresh above.
					if("cancel".equals(result)){
						showMsg(s_cancel);
					}
					else if ("fail".equals(result)){
						showMsg(s_fail);
					}
			}
		}
	}
}
