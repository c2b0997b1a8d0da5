/*
 * Lists album folders in a grid, loading each folder's cover path from local storage through the
 * shared ImageLoader and showing the folder's name and picture count.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.ImageBeanEntity;

import java.util.List;

/**
 * Album folders: cover picture, folder name and picture count. The list may be null (no
 * pictures found).
 */
public class AlbumGridAdapter extends BaseAdapter {
    private Context context;
    private List<ImageBeanEntity> list;

    public AlbumGridAdapter(Context context, List<ImageBeanEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a row in that
        // case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as it is; every field is set again below, so content left
            // over from another folder is replaced.
            convertView = View.inflate(context, R.layout.a_item, null);
        }
        ImageBeanEntity entity = list.get(position);
        ImageLoader.getInstance().displayImage("file://" + entity.getTopImagePath(), (ImageView) convertView.findViewById(R.id.iv_index_bottom_head));
        ((TextView) convertView.findViewById(R.id.tv_index_bottom_name)).setText(entity.getFolderName());
        ((TextView) convertView.findViewById(R.id.tv_index_bottom_thprice)).setText(entity.getImageCounts() + "张");
        return convertView;
    }
}
