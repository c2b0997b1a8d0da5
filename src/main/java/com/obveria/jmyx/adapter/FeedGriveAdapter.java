/*
 * Shows a post's pictures in a grid, building each cell's URL by appending the relative name
 * son[i] to baseUrl; getItem returns that same string.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;

/**
 * Picture grid of a feed post: cell i shows baseUrl + son[i].
 */
public class FeedGriveAdapter extends BaseAdapter {
    private Context context;
    private String[] son;
    private String baseUrl;

    public FeedGriveAdapter(Context context, String[] son, String baseUrl) {
        this.context = context;
        this.son = son;
        this.baseUrl = baseUrl;
    }

    @Override
    public int getCount() {
        // A null array counts as no pictures.
        return son == null ? 0 : son.length;
    }

    @Override
    public Object getItem(int position) {
        return baseUrl + son[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_indexmiddle, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_list_head);
        // This is plain concatenation, so baseUrl must carry any separator the names lack: a base
        // ending in / followed by a.jpg gives base/a.jpg.
        ImageLoader.getInstance().displayImage(baseUrl + son[position], image);
        return convertView;
    }
}
