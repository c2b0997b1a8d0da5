/*
 * Balance screen that shows the stored balance and sends taps on three rows to payment history, a
 * balance screen and cash withdrawal. Views are bound in onCreate, the activity itself handles the
 * clicks, and the balance is re-read in onResume so it is current after returning from those
 * screens.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;

import java.math.BigDecimal;

public class MeBalanceActivity extends BaseActivity implements  View.OnClickListener{
    private Context context ;
    private RelativeLayout me_balance_c,me_balance_y,me_balance_ye;
    private TextView me_balance_yue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_balance);
        context = this;
        initView();
        initDate();
        initLIis();
    }

    private void initView() {
        me_balance_c = (RelativeLayout) findViewById(R.id.me_balance_c);
        me_balance_y = (RelativeLayout) findViewById(R.id.me_balance_y);
        me_balance_ye = (RelativeLayout) findViewById(R.id.me_balance_ye);
        me_balance_yue = (TextView) findViewById(R.id.me_balance_yue);
    }

    private void initDate() {
        bindExit();
        setHeadName("我的余额");
    }

    private void initLIis() {
        me_balance_c.setOnClickListener(this);
        me_balance_y.setOnClickListener(this);
        me_balance_ye.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //四舍五入保留两位小数
        BigDecimal b = new BigDecimal(PreferredApplication.UserPF.readBalance()).setScale(2,   BigDecimal.ROUND_HALF_UP);
        me_balance_yue.setText(b.toString() + "元");
    }

    @Override
    public void onClick(View v) {
        // Only the history row adds extras: WEB_TITLE for the title and WEB_URL as the key
        // "userMoneyAdd".
        Intent intent = new Intent();
        // Each row picks a target class; the Intent is started once after the switch.
        switch (v.getId()){
            case R.id.me_balance_c:
                intent.setClass(context,BalanceOfPaymentsActivity.class);
                intent.putExtra("WEB_TITLE","收支明细");
                intent.putExtra("WEB_URL","userMoneyAdd");
                break;
            case R.id.me_balance_y:
                intent.setClass(context,YuEActivity.class);
                break;
            case R.id.me_balance_ye:
                intent.setClass(context,BalanceCashWithdrawalActivity.class);
                break;
        }
        startActivity(intent);
    }
}
