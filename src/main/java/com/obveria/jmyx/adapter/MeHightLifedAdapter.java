/*
 * Shows MeHightLifeEntity records as rows of time, type, name, item count and total price. getView
 * inflates item_me_hight_life once per row and caches its five TextViews in a tagged ViewHolder.
 * On every call it rebinds all five from the entity at the given position.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.MeHightLifeEntity;

import java.util.List;

public class MeHightLifedAdapter extends BaseAdapter{
	private Context context;
	private List<MeHightLifeEntity> list;

	public MeHightLifedAdapter(Context context, List<MeHightLifeEntity> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_me_hight_life, null);
			viewHolder=new ViewHolder();
			viewHolder.item_preferred_time=(TextView) convertView.findViewById(R.id.item_preferred_time);
			viewHolder.item_preferred_type=(TextView) convertView.findViewById(R.id.item_preferred_type);
			viewHolder.item_preferred_orderid=(TextView) convertView.findViewById(R.id.item_preferred_orderid);
			viewHolder.item_preferred_number=(TextView) convertView.findViewById(R.id.item_preferred_number);
			viewHolder.item_preferred_price=(TextView) convertView.findViewById(R.id.item_preferred_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// All five fields are set on every bind, so a recycled row never keeps text from its
		// previous position.
		viewHolder.item_preferred_time.setText(list.get(position).getZh_time());
		viewHolder.item_preferred_type.setText(list.get(position).getCc());
		// The orderid view is filled from getZh_name.
		viewHolder.item_preferred_orderid.setText(list.get(position).getZh_name());
		// The count and the price get fixed suffixes. For example, a mun of 3 and an allprice of
		// 25.5 give "3件商品" and "25.5元".
		viewHolder.item_preferred_number.setText(list.get(position).getMun()+"件商品");
		viewHolder.item_preferred_price.setText(list.get(position).getAllprice()+"元");
		return convertView;
	}

	
	public class ViewHolder{
		private TextView item_preferred_time;
		private TextView item_preferred_type;
		private TextView item_preferred_orderid;
		private TextView item_preferred_number;
		private TextView item_preferred_price;
	}
}
