/*
 * Binds gift entities to the a_item tile that the album grid also uses, showing the picture, the
 * name and a price in points.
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
import com.obveria.jmyx.entity.IntegeralShopEntity;

import java.util.List;

/**
 * Gift tiles: picture, name and price in points.
 */
public class IntegeralShopAdapter extends ArrayAdapter<IntegeralShopEntity> {

    public IntegeralShopAdapter(Context context, List<IntegeralShopEntity> objects) {
        // Resource 0 stays unused because getView inflates a_item itself.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only an empty slot is inflated; a recycled tile has its image and both texts set
            // again.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.a_item, null);
        }
        IntegeralShopEntity entity = getItem(position);
        // The points value has 积分 appended, so an integral of 300 reads 300积分; the picture goes
        // through the shared ImageLoader.
        ImageLoader.getInstance().displayImage(entity.getPic(), (ImageView) convertView.findViewById(R.id.iv_index_bottom_head));
        ((TextView) convertView.findViewById(R.id.tv_index_bottom_name)).setText(entity.getName());
        ((TextView) convertView.findViewById(R.id.tv_index_bottom_thprice)).setText(entity.getIntegral() + "积分");
        return convertView;
    }
}
