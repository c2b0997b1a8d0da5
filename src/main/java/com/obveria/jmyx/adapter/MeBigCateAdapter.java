/*
 * Binds me-tab menu entities to the same category cell the home grid uses, with icon and name;
 * MeBigCateShangAdapter reuses this binding unchanged.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.MeBigCateEntity;

import java.util.List;

/**
 * Menu tiles of the me tab: icon and name.
 */
public class MeBigCateAdapter extends ArrayAdapter<MeBigCateEntity> {

    public MeBigCateAdapter(Context context, List<MeBigCateEntity> objects) {
        // Resource 0 is never read, since getView inflates its own cell.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_index_head_cate, null);
        }
        MeBigCateEntity entity = getItem(position);
        // getPic is handed to the shared ImageLoader as a URI, so it has to be a full URL or
        // another scheme the loader knows.
        ImageLoader.getInstance().displayImage(entity.getPic(), (ImageView) convertView.findViewById(R.id.item_index_cate_img));
        ((TextView) convertView.findViewById(R.id.item_index_cate_textview)).setText(entity.getName());
        return convertView;
    }
}
