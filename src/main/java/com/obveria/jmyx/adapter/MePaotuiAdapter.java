/*
 * Lists the user's own errand orders with type, time, title, price and a status label. getView
 * reuses rows through a tagged ViewHolder. The type text comes from the Zh_classs string code, and
 * the status text comes from the numeric Zh_typeone code. Code 9 is further split by the value of
 * Mun.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.MePaotuiEntity;

import java.util.List;

public class MePaotuiAdapter extends BaseAdapter {

	private Context context;
	private List<MePaotuiEntity> list;

	public MePaotuiAdapter(Context context,List<MePaotuiEntity> list) {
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
			convertView=LayoutInflater.from(context).inflate(R.layout.item_me_paotui, null);
			viewHolder=new ViewHolder();
			// Tagging before the lookups works because the tag refers to the same holder that the
			// next lines fill in.
			convertView.setTag(viewHolder);
			viewHolder.name = (TextView)convertView.findViewById(R.id.item_me_paotui_name);
			viewHolder.type = (TextView)convertView.findViewById(R.id.item_me_paotui_type);
			viewHolder.time = (TextView)convertView.findViewById(R.id.item_me_paotui_time);
			viewHolder.price = (TextView)convertView.findViewById(R.id.item_me_paotui_price);
			viewHolder.zhuang = (TextView)convertView.findViewById(R.id.item_me_paotui_zhuang);
		} else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// A Zh_classs of "1" shows "代买", and any other value shows "代送". equals is called on the
		// getter's result, so that value must not be null.
		if(list.get(position).getZh_classs().equals("1")){
			viewHolder.type.setText("代买");
		}else{
			viewHolder.type.setText("代送");	
		}
		
		// The time gets the "时间" prefix, and the price below gets the "元" suffix.
		viewHolder.time.setText("时间"+list.get(position).getTimes());
		viewHolder.name.setText(list.get(position).getZh_title());
		
		viewHolder.price.setText(list.get(position).getZh_pmoney()+"元");
		// Status codes 0 to 3 each map directly to one label.
		if(list.get(position).getZh_typeone()==0){
			viewHolder.zhuang.setText("待接单");
		}else if(list.get(position).getZh_typeone()==1){
			viewHolder.zhuang.setText("已接单");

		}else if(list.get(position).getZh_typeone()==2){
			viewHolder.zhuang.setText("已确认");

		}else if(list.get(position).getZh_typeone()==3){
			viewHolder.zhuang.setText("已完成");

		}else if(list.get(position).getZh_typeone()==9){	
			// Code 9 parses Mun as a float. For example, "2" gives 2.0, which is greater than 0,
			// so the row shows "已完成", while "0" shows "已取消". A Mun that isn't numeric throws
			// NumberFormatException.
			if(Float.parseFloat(list.get(position).getMun())>0){
				viewHolder.zhuang.setText("已完成");
			}else{
				viewHolder.zhuang.setText("已取消");	
			}

		}
		return convertView;
	}

	public class ViewHolder{
		   private TextView name;
	        private TextView type;
	        private TextView time;
	        private TextView price;
	        private TextView zhuang;
	       
	}
}
