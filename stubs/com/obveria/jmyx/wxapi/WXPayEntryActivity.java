// Stand-in for the Ping++ payment screen that BasePingActivity opens: every payment ends cancelled (unpaid).
package com.obveria.jmyx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel")
                .putExtra("error_msg", "user_cancelled").putExtra("extra_msg", ""));
        finish();
    }
}
