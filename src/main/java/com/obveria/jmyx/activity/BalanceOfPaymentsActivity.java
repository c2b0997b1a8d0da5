/*
 * Shows a wallet page in the web view provided by BaseWebActivity. If the URL extra is present,
 * that address is loaded directly. Otherwise the WEB_URL extra is resolved through postUrl, and
 * the result is loaded with the stored user id and session key appended. The header text comes
 * from WEB_TITLE.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseWebActivity;
import com.obveria.network.action.OnGetRequestUrl;

/**
 * 我的钱包
 *
 */
public class BalanceOfPaymentsActivity extends BaseWebActivity {

    /**
     * Intent extra keys. URL carries an address to load as is, WEB_URL carries one to resolve
     * first, and WEB_TITLE carries the header text.
     */
    public static final String URL = "URL";
    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_TITLE = "WEB_TITLE";
    private String url;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initInfo();
    }

    private void initView() {
        bindExit();
    }

    private void initInfo() {
        url = getIntent().getStringExtra(URL);
        if (url != null) {
            loadUrl(url);
        } else {
            url = getIntent().getStringExtra(WEB_URL);
            // Used only when URL is absent. The resolved base gets two path segments, giving
            // base/userId/sessionKey.
            postUrl(url, new OnGetRequestUrl() {

                @Override
                public void onSuccess(String baseUrl) {
                    loadUrl(baseUrl + "/"
                            + PreferredApplication.UserPF.readUserId() + "/"
                            + PreferredApplication.UserPF.readSessionKey());
                    System.out.println();
                }

                @Override
                public void onFail(Throwable error, String content) {
                    // Shows the failure content as a short toast before the base-class handling
                    // runs.
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                    super.onFail(error, content);
                }
            });

        }
        setHeadName(getIntent().getStringExtra(WEB_TITLE));
    }

    @Override
    protected void OnLoadFinish() {
        goneProgress();
    }
}
