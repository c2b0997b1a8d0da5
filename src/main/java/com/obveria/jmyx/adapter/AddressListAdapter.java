/*
 * Shows each saved address in the two-line platform row, with name and phone on the first line and
 * the address plus its detail on the second.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.jmyx.entity.AddressListEntity;

import java.util.List;

/**
 * Rows of saved addresses: name and phone over the address.
 */
public class AddressListAdapter extends ArrayAdapter<AddressListEntity> {

    public AddressListAdapter(Context context, List<AddressListEntity> objects) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and fills text1 with the entity's toString,
        // which the next lines overwrite.
        View view = super.getView(position, convertView, parent);
        // Name and phone are joined by two spaces, but the address and its detail are joined with
        // nothing between them.
        AddressListEntity entity = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(entity.getZh_name() + "  " + entity.getZh_tel());
        ((TextView) view.findViewById(android.R.id.text2)).setText(entity.getZh_address() + entity.getZh_addressdesc());
        return view;
    }
}
