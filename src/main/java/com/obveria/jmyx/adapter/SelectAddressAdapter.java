/*
 * Shows map search places in the two-line platform row, with the name on top and the address
 * below; PaotuiQuAdapter reuses this binding.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Rows of map places: name over address.
 */
public class SelectAddressAdapter extends ArrayAdapter<PoiInfo> {

    public SelectAddressAdapter(Context context, List<PoiInfo> objects) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView first fills text1 with the PoiInfo's toString; both lines are then set
        // from its name and address fields.
        View view = super.getView(position, convertView, parent);
        PoiInfo poi = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(poi.name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(poi.address);
        return view;
    }
}
