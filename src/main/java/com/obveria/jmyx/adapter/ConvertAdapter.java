/*
 * Fills rows of exchange records. A row view is inflated only when no recycled view is passed in.
 * Its child views are cached in a ViewHolder stored as the view's tag. Each bind writes name,
 * count, type and deadline text, and starts an image load with options from
 * ImageLoaderUtil.getPoints().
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
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.ConvertEntity;

import java.util.List;

public class ConvertAdapter extends ArrayAdapter<ConvertEntity> {
	private Context context;

	public ConvertAdapter(Context context, List<ConvertEntity> objects) {
		super(context, 0, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Recycled rows carry their ViewHolder in the tag, so findViewById runs only once per
		// inflated row.
		if(convertView==null){
			holder=new ViewHolder();
			
			// Inflating with a null parent drops the root's layout parameters from the XML.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_exchange_record, null);
					
			holder.exchange_name = (TextView)convertView.findViewById(R.id.exchange_name);
			holder.exchange_item_left = (TextView)convertView.findViewById(R.id.exchange_item_left);
			holder.exchange_item_right = (TextView)convertView.findViewById(R.id.exchange_item_right);
			holder.exchange_point = (TextView)convertView.findViewById(R.id.exchange_point);
			holder.exchange_pic = (ImageView)convertView.findViewById(R.id.exchange_pic);
					
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		ConvertEntity convertEntity = getItem(position);
		
		holder.exchange_name.setText(convertEntity.getNamet());
		// The count gets the unit "个" appended; a count of 3 shows as "3个".
		holder.exchange_item_left.setText(convertEntity.getMun()+"个");
		holder.exchange_item_right.setText(convertEntity.getType());
		// The time value is shown after a fixed label for the exchange deadline.
		holder.exchange_point.setText("兑换截止时间"+convertEntity.getTimes());
		ImageLoader.getInstance().displayImage(convertEntity.getPic(), holder.exchange_pic, ImageLoaderUtil.getPoints());
		
		return convertView;
	}

	/**
	 * Holds the five child views of one row so rebinding skips the lookups.
	 */
	private class ViewHolder {
		public TextView exchange_name,exchange_item_left,exchange_item_right,exchange_point;
		
		private ImageView exchange_pic;
		
	}

}
