/*
 * Search page for second-hand goods. It reads a term from the box and, when the term is not empty,
 * opens SearchTwoHandListActivity with the term as "key" and "0" as "id".
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseActivity;

/**
 * 二手市场（搜索页面）
 */
public class SearchTwoHandActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private EditText search_shop_search_edittext;//搜索框
    private TextView search_btn;//搜索按钮
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_search_shop);
        initView();
        initInfo();
        initLis();
    }

    private void initInfo() {
        bindExit();
        search_shop_search_edittext.setHint("搜索二手商品名称");
    }
    private void initView() {
        search_shop_search_edittext=(EditText)findViewById(R.id.search_shop_search_edittext);
        search_btn=(TextView)findViewById(R.id.search_btn);
    }
    private void initLis() {
        search_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_btn:
                String search=search_shop_search_edittext.getText().toString();
                // Only an exactly empty string is rejected; a term made only of spaces is still
                // sent.
                if (search.equals("")){
                    ToastUtil.Show(context, "请输入搜索内容");
                }else {
                    Intent intent=new Intent(this,SearchTwoHandListActivity.class);
                    intent.putExtra("key", search);
                    // The result list passes this "id" value into every page request it makes.
                    intent.putExtra("id", "0");
                    startActivity(intent);
                }

                break;
        }
    }
}
