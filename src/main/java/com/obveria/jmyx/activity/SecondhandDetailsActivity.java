/*
 * Shows one second-hand listing: the seller's name and phone from the launching intent, and a web
 * page loaded from the "URl" extra with JavaScript turned on. Tapping the call view checks the
 * CALL_PHONE permission. If it is granted, a confirmation dialog shows the number and places the
 * call on 确定. Otherwise the permission is requested, and onRequestPermissionsResult shows the same
 * dialog once it is granted. The share branch in onClick hands the page URL to beginShare.
 */
package com.obveria.jmyx.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.media.UMImage;
import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseShareActivity;

/**
 * 二手市场详情页面
 */
public class SecondhandDetailsActivity extends BaseShareActivity implements View.OnClickListener{

    private Context context;
    private WebView secondhand_details_web;//显示页面
    private WebSettings webSettings;//页面设置
    private TextView name,//名字
                telnumber,//电话
                tel;//拨打电话
    private String URL;//页面地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_secondhand_details);
        initView();
        initDate();
        initLis();
    }

    private void initView() {
        secondhand_details_web=(WebView)findViewById(R.id.secondhand_details_web);
        name=(TextView)findViewById(R.id.secondhand_details_name);
        telnumber=(TextView)findViewById(R.id.secondhand_details_telnumber);
        tel=(TextView)findViewById(R.id.secondhand_details_tel);
    }
    private void initDate() {
        webSettings=secondhand_details_web.getSettings();
        name.setText(getIntent().getStringExtra("name"));
        telnumber.setText(getIntent().getStringExtra("tel"));
        bindExit();
        setHeadName("商品详情");
        // Puts the share icon in the header and sets this activity as its click listener.
        setHeadBtnClick(R.drawable.head_share_btn,this);
        // The extra key is spelled "URl", matching the sender in SearchTwoHandListActivity.
        URL=getIntent().getStringExtra("URl");
            secondhand_details_web.loadUrl(URL);
        webSettings.setJavaScriptEnabled(true);
    }
    private void initLis() {
        tel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The request code 1 used when asking for CALL_PHONE must match the case handled in
            // onRequestPermissionsResult.
            case R.id.secondhand_details_tel:
                //判断权限是否授权
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                    //未授权时申请权限
                    ActivityCompat.requestPermissions(SecondhandDetailsActivity.this,new String[]{Manifest.permission.CALL_PHONE},1);
                }else {
                    // The number is shown for confirmation first. ACTION_CALL dials it directly
                    // once the user taps 确定, and 取消 just closes the dialog.
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setMessage(getIntent().getStringExtra("tel")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+getIntent().getStringExtra("tel")));
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消",null);
                    builder.create().show();
                }
                break;
            case R.id.window_head_right_image_one:
                UMImage image=new UMImage(context, R.mipmap.newlogo);//资源文件
                String name=getIntent().getStringExtra("name");
                // Shares the detail page URL with a fixed title and the app logo image.
                beginShare(URL, "中盛优选", image);
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                // An empty grantResults, as when the request is interrupted, counts as not
                // granted. For example, {GRANTED} shows the dialog, while {} or {DENIED} shows the
                // toast.
                boolean isAllGranted = grantResults.length > 0;

                // 判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }

                if (isAllGranted) {
                    // This is the same confirmation dialog as in onClick, shown as soon as the
                    // permission is granted so the user does not have to tap the call view again.
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setMessage(getIntent().getStringExtra("tel")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+getIntent().getStringExtra("tel")));
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消",null);
                    builder.create().show();
                } else {
                    // 提示用户开启权限
                    Toast.makeText(context,"请开启权限",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
