/*
 * Shows each city's name in the one-line platform row.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.jmyx.entity.SelectCityEntity;

import java.util.List;

/**
 * Rows of city names.
 */
public class SelectCityAdapter extends ArrayAdapter<SelectCityEntity> {

    public SelectCityAdapter(Context context, List<SelectCityEntity> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so the cast holds, and the default
        // toString text is replaced with getName.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
