/*
 * Lists errand orders. Each row shows the title, class, time, price, pickup and drop-off names,
 * plus an icon chosen by the entity's class code. getView reuses rows through a tagged ViewHolder
 * and rebinds every field for the current position. Each row's button either opens
 * PaotuiDetailActivity with the whole entity or, depending on the order's status code, shows a
 * toast instead.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.IwantPaotuiActivity;
import com.obveria.jmyx.activity.PaotuiDetailActivity;
import com.obveria.jmyx.entity.IWantPaotuiEntity;

import java.io.Serializable;
import java.util.List;

public class IwantPaotuiAdapter extends BaseAdapter  {
	private Context context;
	private List<IWantPaotuiEntity> list;

	public IwantPaotuiAdapter(Context context,List<IWantPaotuiEntity> list) {
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_iwant_paotui, null);
			viewHolder=new ViewHolder();
			// Setting the tag before the views are found still works, because the tag holds the
			// same ViewHolder object that the following lines fill in.
			convertView.setTag(viewHolder);
			viewHolder.name = (TextView)convertView.findViewById(R.id.item_iwant_name);
		        viewHolder.type = (TextView)convertView.findViewById(R.id.item_iwant_type);
		        viewHolder.time = (TextView)convertView.findViewById(R.id.item_iwant_time);
		        viewHolder.price = (TextView)convertView.findViewById(R.id.item_iwant_price);
		        viewHolder.qu = (TextView)convertView.findViewById(R.id.item_iwant_qu);
		        viewHolder.song = (TextView)convertView.findViewById(R.id.item_iwant_song);
		        viewHolder.item_iwant_img = (ImageView) convertView.findViewById(R.id.item_iwant_img);

		        viewHolder.button = (TextView)convertView.findViewById(R.id.item_iwant_button);
		} else {	
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(list.get(position).getZh_title());
		  viewHolder.type.setText(list.get(position).getZh_class());
		  viewHolder.time.setText(list.get(position).getTime());
		  viewHolder.price.setText(list.get(position).getZh_pmoney());
		  viewHolder.qu.setText(list.get(position).getZh_address_name());
		  viewHolder.song.setText(list.get(position).getZh_over_name());
		// A Zh_classs of "1" picks the buy icon, and any other value picks the song icon. equals
		// is called on the getter's result, so that value must not be null.
		if(list.get(position).getZh_classs().equals("1")){
			viewHolder.item_iwant_img.setBackgroundResource(R.mipmap.buy);
		}else {
			viewHolder.item_iwant_img.setBackgroundResource(R.mipmap.song);
			
		}
		  
			// A new listener replaces the previous one on each bind, so a recycled row's button
			// acts on the current position, which the listener captures through the final
			// parameter.
			viewHolder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only status codes "0" and "9" open the detail screen. For example, "1" shows
					// the "已接单" toast instead.
					if(list.get(position).getZh_typeone().equals("0")||list.get(position).getZh_typeone().equals("9")){
						Intent intent = new Intent(context, PaotuiDetailActivity.class);
						Bundle bundle = new Bundle();
						// The entity is passed whole under "info" as a Serializable, so the cast
						// needs IWantPaotuiEntity to be serializable.
						bundle.putSerializable("info", (Serializable) list.get(position));
						intent.putExtras(bundle);
						// The activity is started through the static IwantPaotuiActivity.activity
						// rather than through context, so that field must hold a live activity
						// whenever a row's button is pressed.
						IwantPaotuiActivity.activity.startActivity(intent);
					}else{
						ToastUtil.Show(context,"已接单");
					}
				}
			});
		
		return convertView;
	}

	
	public class ViewHolder {
		   private TextView name;
	        private TextView type;
	        private TextView time;
	        private TextView price;
	        private TextView qu;
	        private TextView song;
	        private TextView button;
	        private ImageView  item_iwant_img;
	}
	
}
