/*
 * Binds article entities to tuijian_item rows, loading each picture URL through the shared
 * ImageLoader and setting the title.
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
import com.obveria.jmyx.entity.DistributionEntity;

import java.util.List;

/**
 * Rows of health articles: picture and title.
 */
public class DistributionAdapter extends ArrayAdapter<DistributionEntity> {

    public DistributionAdapter(Context context, List<DistributionEntity> objects) {
        // Resource 0 is passed because getView inflates its own layout and never calls
        // super.getView, the only place ArrayAdapter would use it.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With no parent given, the root's layout_ attributes are not applied; a recycled
            // convertView skips this step.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.tuijian_item, null);
        }
        DistributionEntity entity = getItem(position);
        ImageLoader.getInstance().displayImage(entity.getPic(), (ImageView) convertView.findViewById(R.id.tuitu));
        ((TextView) convertView.findViewById(R.id.tz)).setText(entity.getTitle());
        return convertView;
    }
}
