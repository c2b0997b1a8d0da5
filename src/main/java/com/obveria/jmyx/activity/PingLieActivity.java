/*
 * Shows the first review entry returned for the goods id passed in the launching Intent under
 * "id", and lets the user open the review screen for it. onCreate binds the views, requests the
 * review list through AppAction, and either network callback fills the pingbean field and the name
 * label from its first entry. The layout's click handler reads that same field, so a tap does
 * nothing until a response with at least one entry has been parsed.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.pingbean;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class PingLieActivity extends BaseActivity {

    private ImageView left;
    private Context context;
    private LinearLayout layout;
    private TextView tv_name;
    private TextView tv_dd;
    private int page = 1;
    /**
     * Written by both network callbacks and read by the layout click handler; it is null until a
     * response has been parsed.
     */
    private pingbean pingbean;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglie);
        left = (ImageView) findViewById(R.id.left);
        context = PingLieActivity.this;
        // Goods id sent to getgoodsping; it is null if the caller put no "id" extra.
        id = getIntent().getStringExtra("id");
        layout = (LinearLayout) findViewById(R.id.layout);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_dd = (TextView) findViewById(R.id.tv_dd);
        // The failure callback parses the message text into the same pingbean shape that the
        // success callback reads from getObj(); a plain message gives no pingbean.
        AppAction.getInstance().getgoodsping(context, id, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                pingbean = FastJsonUtils.parseObject(baseJson.getObj(), pingbean.class);
                // Only the first entry is shown; an empty list leaves the name label as laid out.
                if (!pingbean.getObj().isEmpty()) {
                    tv_name.setText(pingbean.getObj().get(0).getZh_name());
                }
            }


            @Override
            public void onResponeseFail(Throwable error, String msg) {
                super.onResponeseFail(error, msg);
                pingbean = FastJsonUtils.parseObject(msg, pingbean.class);
                if (pingbean != null && !pingbean.getObj().isEmpty()) {
                    tv_name.setText(pingbean.getObj().get(0).getZh_name());
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops taps made before any response, or after one with no entries, so get(0)
                // below is only reached on a non-empty list.
                if (pingbean == null || pingbean.getObj().isEmpty()) {
                    return;
                }
                Intent in = new Intent(context, PingjiaActivity.class);
                // The first entry's id and its order value go to PingjiaActivity as "appraise_sid"
                // and "appraise_oid".
                in.putExtra("appraise_sid", pingbean.getObj().get(0).getId());
                in.putExtra("appraise_oid", pingbean.getObj().get(0).getZh_order());
                startActivity(in);
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this screen without returning a result.
                finish();
            }
        });

    }
}
