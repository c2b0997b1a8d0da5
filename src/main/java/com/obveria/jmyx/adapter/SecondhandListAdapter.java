/*
 * Binds second-hand listings to item_exchange_record rows, putting the title, price, seller name
 * and phone into that layout's text views and loading the picture URL through ImageLoader.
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
import com.obveria.jmyx.entity.SeconhandListEntity;

import java.util.List;

/**
 * Rows of second-hand listings: picture, title, price, seller and phone.
 */
public class SecondhandListAdapter extends ArrayAdapter<SeconhandListEntity> {

    public SecondhandListAdapter(Context context, List<SeconhandListEntity> objects) {
        // Resource 0 is never used, since getView inflates its own row.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_exchange_record, null);
        }
        // The layout's ids do not follow the fields: exchange_name takes the title,
        // exchange_item_left the price with 元 added (25 becomes 25元), exchange_item_right the
        // seller and exchange_point the phone.
        SeconhandListEntity entity = getItem(position);
        ((TextView) convertView.findViewById(R.id.exchange_name)).setText(entity.getZh_title());
        ((TextView) convertView.findViewById(R.id.exchange_item_left)).setText(entity.getZh_price() + "元");
        ((TextView) convertView.findViewById(R.id.exchange_item_right)).setText(entity.getZh_username());
        ((TextView) convertView.findViewById(R.id.exchange_point)).setText(entity.getZh_tel());
        ImageLoader.getInstance().displayImage(entity.getZh_pic(), (ImageView) convertView.findViewById(R.id.exchange_pic));
        return convertView;
    }
}
