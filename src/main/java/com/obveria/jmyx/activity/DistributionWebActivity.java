/*
 * Displays the web page named by the url extra in a WebView with JavaScript enabled, with the
 * header title from name. The header button shares that same address with the title and pic
 * extras.
 */
package com.obveria.jmyx.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.umeng.socialize.media.UMImage;
import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseShareActivity;

/**
 * 养生课堂文章：页面 url，标题栏 name，分享 title 和 pic。
 */
public class DistributionWebActivity extends BaseShareActivity implements View.OnClickListener {
    private WebView distribution_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_web);
        distribution_web = (WebView) findViewById(R.id.distribution_web);
        bindExit(distribution_web);
        setHeadName(getIntent().getStringExtra("name"));
        setHeadBtnClick(R.drawable.head_share_btn, this);
        distribution_web.getSettings().setJavaScriptEnabled(true);
        distribution_web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // The extras are read again on each tap, and a new share image is built from pic every
        // time.
        beginShare(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"),
                new UMImage(this, getIntent().getStringExtra("pic")));
    }
}
