/*
 * Reads a search term from the text field and, when the search button is tapped, starts
 * SearchPreferredMarkListActivity with it under the extra "key"; this screen stays open
 * underneath.
 */
package com.obveria.jmyx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseActivity;

/**
 * 优选超市（搜索页面）: the typed name goes to SearchPreferredMarkListActivity as "key".
 */
public class SearchPreferredMarketActivity extends BaseActivity implements View.OnClickListener {

    private EditText search_shop_search_edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop);
        bindExit();
        search_shop_search_edittext = (EditText) findViewById(R.id.search_shop_search_edittext);
        // The hint is set in code, so it replaces any hint the layout sets.
        search_shop_search_edittext.setHint("搜索商品名称");
        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String search = search_shop_search_edittext.getText().toString();
        // Only a completely empty field is refused; a term made only of spaces is passed on as
        // typed.
        if (search.equals("")) {
            ToastUtil.Show(this, "请输入搜索内容");
        } else {
            startActivity(new Intent(this, SearchPreferredMarkListActivity.class).putExtra("key", search));
        }
    }
}
