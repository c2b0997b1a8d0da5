/*
 * Shows each district's name in the one-line platform row; SendSecondhandMarkQAdapter feeds it one
 * district's sub-list.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.jmyx.entity.AreaListEntity;

import java.util.List;

/**
 * Rows of district names.
 */
public class SendSecondhanRegionAdapter extends ArrayAdapter<AreaListEntity> {

    public SendSecondhanRegionAdapter(Context context, List<AreaListEntity> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's root is the TextView itself, so the cast holds; getName replaces the toString
        // text that super.getView put there.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
