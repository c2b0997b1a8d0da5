/*
 * Receives the WeChat payment answer and maps its error code to success, cancel or fail. It
 * returns that as the pay_result extra to the page that started it, with the error text in
 * error_msg.
 */
package com.obveria.jmyx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付结果：把微信对这笔支付的回答交回发起支付的页面（pay_result 为 success / cancel / fail）。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent hands the payment response in the launch intent to onResp.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = resp.errCode == BaseResp.ErrCode.ERR_OK ? "success"
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "cancel" : "fail";
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", resp.errStr);
        data.putExtra("extra_msg", "");
        // The result code is RESULT_OK for every outcome, so callers must read pay_result.
        setResult(RESULT_OK, data);
        finish();
    }
}
