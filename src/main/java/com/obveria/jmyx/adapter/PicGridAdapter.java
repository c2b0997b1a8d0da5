/*
 * Shows the pictures of one folder from local paths, each with a check box whose state is read
 * from selectList on every bind. A tap is only reported through OnItemClickListener with the path
 * and the new state; updating selectList is left to the listener, and notifyDataChanged swaps in
 * another folder's paths.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;

import java.util.List;

/**
 * Pictures of one album folder, each with a check box that shows whether it is in selectList.
 */
public class PicGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> picList;
    /**
     * The list is held by reference, so a caller's changes show on the next refresh; it must not
     * be null, because getView calls contains on it.
     */
    private List<String> selectList;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * isChecked is the box's state after the tap, because a CheckBox toggles itself before its
         * click listener runs.
         */
        void onItemClick(CheckBox toggleButton, int position, String path, boolean isChecked);
    }

    public PicGridAdapter(Context context, List<String> picList, GridView gridView, List<String> selectList) {
        this.context = context;
        this.picList = picList;
        this.selectList = selectList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces only the picture list, so selectList and the picks in it carry over between
     * folders.
     */
    public void notifyDataChanged(List<String> picList) {
        this.picList = picList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return picList == null ? 0 : picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.chargrid_child_item, null);
        }
        final String path = picList.get(position);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox1);
        ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.child_image1));
        // The check is set from selectList on every bind, because a recycled cell still shows the
        // previous picture's check.
        checkBox.setChecked(selectList.contains(path));
        // Each bind replaces the listener, so a recycled cell reports its current position and
        // path rather than those of the row it showed before.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(checkBox, position, path, checkBox.isChecked());
                }
            }
        });
        return convertView;
    }
}
