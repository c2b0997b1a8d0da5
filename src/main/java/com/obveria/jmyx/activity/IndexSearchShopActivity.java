/*
 * Search screen that takes a keyword and keeps a history of the last five distinct keywords in
 * ACache under "indexSearchKey", stored as a SearchCacheEntity. The history panel is reloaded from
 * the cache on create, on resume and on every text change, and it is hidden when nothing is
 * cached. The search button saves the keyword and opens SearchListActivity. Tapping a history
 * entry only fills the text field, and the clear action removes the whole cache entry.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.obveria.jmyx.R;
import com.obveria.jmyx.adapter.IndexShopAdapter;
import com.obveria.jmyx.adapter.SearchHistoryAdapter;
import com.obveria.jmyx.adapter.SprinnerAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.SearchCacheEntity;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;

public class IndexSearchShopActivity extends BaseActivity implements
        View.OnClickListener, SearchHistoryAdapter.onItemClickLis {
    private EditText search_shop_search_edittext;
    private TextView search_btn, search_shop_clear_textview;
    private ListView search_hostory_listview;
    private LinearLayout search_hostory_layout;
    private Context context = this;
    private SprinnerAdapter mAdapter;
    private LinearLayout search_list_layout;
    private Spinner search_spinner;
    private SearchHistoryAdapter historyAdapter;
    private String[] mStringArray;
    private IndexShopAdapter shopAdapter;
    private ACache mCache;
    private SearchCacheEntity cache;
    /**
     * The adapter is built on this list, so refreshes replace its contents in place rather than
     * assigning a new list.
     */
    private List<String> historyList = new ArrayList<String>();
    private UtilPage pageUtil = new UtilPage();
    private String searchKey = "";
    /**
     * Cache key for the history; in onClick, a local variable of the same name holds the typed
     * text instead.
     */
    private String key = "indexSearchKey";
    private String type = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_search);
        mCache = ACache.get(this);
        initView();
        initInfo();
        initLis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on resume shows keywords saved just before SearchListActivity was opened.
        List<String> list = read();
        // read returns null when no entity is cached, for example after clear, and in that case
        // the panel is hidden.
        if (list == null) {
            search_hostory_layout.setVisibility(View.GONE);
        } else {
            search_hostory_layout.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(list);
            historyAdapter.notifyDataSetInvalidated();
            historyAdapter.notifyDataSetChanged();
        }
        historyAdapter.notifyDataSetInvalidated();
        historyAdapter.notifyDataSetChanged();
    }

    private void initView() {
        search_shop_search_edittext = (EditText) findViewById(R.id.search_shop_search_edittext);
        search_btn = (TextView) findViewById(R.id.search_btn);
        search_hostory_layout = (LinearLayout) findViewById(R.id.search_hostory_layout);
        search_hostory_listview = (ListView) findViewById(R.id.search_hostory_listview);
        search_shop_clear_textview = (TextView) findViewById(R.id.search_shop_clear_textview);
    }

    private void initInfo() {
        bindExit(this);
        historyAdapter = new SearchHistoryAdapter(context, historyList);
        search_hostory_listview.setAdapter(historyAdapter);
        List<String> list = read();
        if (list == null) {
            search_hostory_layout.setVisibility(View.GONE);
        } else {
            search_hostory_layout.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(list);
            historyAdapter.notifyDataSetInvalidated();
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void initLis() {
        search_shop_clear_textview.setOnClickListener(this);
        search_btn.setOnClickListener(this);
        historyAdapter.setOnItemClick(this);
        // Each keystroke reloads the full history from the cache; the typed text is not used to
        // filter the entries.
        search_shop_search_edittext.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                List<String> list = read();
                if (list == null) {
                    search_hostory_layout.setVisibility(View.GONE);
                } else {
                    search_hostory_layout.setVisibility(View.VISIBLE);
                    historyList.clear();
                    historyList.addAll(list);
                    historyAdapter.notifyDataSetInvalidated();
                    historyAdapter.notifyDataSetChanged();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                String key = search_shop_search_edittext.getText().toString();
                // Only an exactly empty field is refused here; whitespace-only text still opens
                // the search, but save does not record it because it trims first.
                if (key.equals("")) {
                    ToastUtil.Show(context, "请输入搜索内容");
                } else {
                    searchKey = key;
                    // The keyword is saved before the results screen opens, so onResume finds it
                    // on return.
                    save(key);
                    Intent intent = new Intent(this, SearchListActivity.class);
                    intent.putExtra("key", key);
                    startActivity(intent);
                }
                break;
            case R.id.search_shop_clear_textview:
                clear();
                // The panel is hidden straight away; historyList keeps its entries until the next
                // reload finds no cache entry.
                search_hostory_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnItemClick(int position, String text) {
        // Fills the field without searching; the user still has to press the search button.
        searchKey = text;
        search_shop_search_edittext.setText(text);
    }

    /**
     * 设置缓存
     *
     * @param text
     */
    public void save(String text) {
        // Read-modify-write on the cache entity; a missing entity or a null text list starts an
        // empty history.
        cache = (SearchCacheEntity) mCache.getAsObject(key);
        List<String> list = null;
        if (cache == null) {
            cache = new SearchCacheEntity();
            list = new ArrayList<String>();
        } else {
            list = cache.getText();
            if (list == null) {
                list = new ArrayList<String>();
            }
        }
        // Duplicates are neither added nor moved to the end, and blank text is skipped.
        if (!list.contains(text) && !text.trim().equals("")) {
            list.add(text);
        }
        int size = list.size();
        // 只保留最近的 5 条记录
        if (size > 5) {
            List<String> list2 = new ArrayList<String>();
            list2.addAll(list);
            list.clear();
            list.addAll(list2.subList(size - 5, size));
        }
        cache.setText(list);
        // The whole entity is written back under the same key, replacing the earlier one.
        mCache.put(key, cache);
    }

    public List<String> read() {
        // Returns null when nothing is cached; otherwise it returns whatever text list the entity
        // holds.
        SearchCacheEntity entity = (SearchCacheEntity) mCache.getAsObject(key);
        if (entity == null) {
            return null;
        } else {
            return entity.getText();
        }
    }

    /** 清除缓存 */
    public void clear() {
        // Removes the entry entirely, so read returns null until the next save.
        mCache.remove(key);
    }
}
