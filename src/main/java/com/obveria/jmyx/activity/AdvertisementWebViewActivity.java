/*
 * Shows a detail web page whose address comes from the launching intent: a URL extra is loaded
 * directly, otherwise the WEB_URL extra is sent through postUrl and the string it returns is
 * loaded. The back key is routed to the base class's onkeyD, and the progress indicator is hidden
 * once a page finishes loading.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obveria.jmyx.base.AdvertisementBaseWebActivity;
import com.obveria.network.action.OnGetRequestUrl;

public class AdvertisementWebViewActivity extends AdvertisementBaseWebActivity{
	
	private Context context = this;
	//------------常量-------------------
	public static final String URL = "URL";
	public static final String WEB_URL = "WEB_URL";
	public static final String WEB_TITLE = "WEB_TITLE";
	
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		
		initInfo();
	}
	
	private void initView()
	{
//		头部
		goback();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onkeyD();
			return true;
		}
		// Only back is consumed here; other keys go to the default
		// handling.
		return super.onKeyDown(keyCode, event);		
	}
	private void initInfo()
	{
		url = getIntent().getStringExtra(URL);
		if (url != null) {
			loadUrl(url);
		}else{
			url = getIntent().getStringExtra(WEB_URL);
			// The string returned by this request is the address actually loaded; on failure a
			// short toast shows the returned content and no page is loaded.
			postUrl(url, new OnGetRequestUrl() {
				
				@Override
				public void onSuccess(String data) {
					loadUrl(data);
				}

				@Override
				public void onFail(Throwable error, String content) {
					Toast.makeText(context, content, 0).show();
					super.onFail(error, content);
				}
			});
		}
		setHeadName("详情");
	}

	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}
}
