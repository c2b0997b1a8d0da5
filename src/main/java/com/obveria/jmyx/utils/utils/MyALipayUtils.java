package com.obveria.jmyx.utils.utils;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays the server's Alipay order string and toasts the outcome. The SDK call blocks, so it runs
 * on its own thread; "9000" is paid, "6001" cancelled by the user, anything else failed.
 */
public class MyALipayUtils {

	public static class ALiPayBuilder {
		public MyALipayUtils build() {
			return new MyALipayUtils();
		}
	}

	public void toALiPay(final Activity activity, final String paymessage) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = new PayTask(activity).payV2(paymessage, true);
				final String status = result.get("resultStatus");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String msg = "9000".equals(status) ? "支付成功" : "6001".equals(status) ? "支付已取消" : "支付失败";
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}
}
