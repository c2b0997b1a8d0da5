/*
 * Hands a Ping++ charge JSON string to the app's own WXPayEntryActivity, started for result under
 * request code 1, and shows an alert dialog instead when the charge is null.
 */
package com.obveria.jmyx.base;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;

/**
 * 把charge数据交给支付页面，发起ping++的支付请求。
 */

public class BasePingActivity extends BaseActivity {
  private static final int REQUEST_CODE_PAYMENT = 1;

  protected void ping(String chargeResponseParams) {
    if(chargeResponseParams == null){
      showMsg("请求出错");
      return;
    }
    Intent intent = new Intent();
    String packageName = getPackageName();
    // The target class is resolved under this app's package: for package p, the component is
    // p.wxapi.WXPayEntryActivity.
    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
    intent.setComponent(componentName);
    // charge 对象的json 格式数据
    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeResponseParams);
    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
  }

  protected void showMsg(String msg) {

    // A null message becomes empty text, so the dialog still shows with just its title and OK
    // button.
    if(msg == null || msg.length() == 0){
      msg = "";
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(msg);
    builder.setTitle("提示");
    builder.setPositiveButton("OK", null);
    builder.create().show();
  }

}
