/*
 * Shows a category list in which exactly one row position is drawn as selected. The selection
 * starts from the constructor's selectPos. When isfromsix is true, the first bound row whose
 * category id equals the id read from UserPF takes over the selection. After that, taps change it
 * and report to the registered OnItemClick. setSelect triggers a full rebind, so every row
 * recomputes its colours from selectPos.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.entity.PreferredOneCatEntity;

import java.util.List;

public class DishCateAdapter extends ArrayAdapter<PreferredOneCatEntity> {
	
	/**
	 * Row index drawn as selected; a value that matches no position leaves every row unselected.
	 */
	private int selectPos;

	List<PreferredOneCatEntity> list;
	
	Context context;
	
	String id;
	
	Boolean isfromsix;
	
	/**
	 * One-shot guard: once cleared, the id match no longer moves the selection.
	 */
	private boolean aBoolean = true;
	
	String color;

	public DishCateAdapter(Context context,
						   List<PreferredOneCatEntity> objects,Boolean isfromsix,int selectPos) {
		super(context, 0, objects);
		this.list = objects;
		this.context = context;
		// The id is read once here; later changes in UserPF are not seen by this adapter.
		id = PreferredApplication.UserPF.read_id();
		// isfromsix is a boxed Boolean, so passing null throws when getView unboxes it.
		this.isfromsix = isfromsix;
		this.selectPos = selectPos;
	}

	public void setSelect(int pos) {
		selectPos = pos;
		// notifyDataSetChanged makes the list rebind all visible rows with the new selectPos.
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if(convertView==null){
			holder=new ViewHolder();
									
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_preferred_one_list, null);
			
			holder.item_takeout_dish_cate = (TextView)convertView.findViewById(R.id.class_name);
			holder.view = (View) convertView.findViewById(R.id.class_view);
					
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		final PreferredOneCatEntity i = this.getItem(position);
		
		holder.item_takeout_dish_cate.setText(i.getName());


		/**
		 * 上个页面带过来一个id
		 * 和子集循环对比  是哪一个就记录下 那个 postion
		 */
		//上个页面传过来的id判断一
		if(isfromsix){
			//id判断二 控制position只能设置一次
            if(id.equals(i.getId()) && aBoolean ){
                // This runs only the first time the matching row is bound, because aBoolean is
                // cleared here. The selected position is also saved to UserPF.
                aBoolean = false;
                // Because this runs during binding, it starts a second layout pass. Rows bound
                // earlier are then redrawn with the new selection.
                setSelect(position);
				PreferredApplication.UserPF.save_position(position);
            }
		}

		
		// Both branches must set every attribute, because a recycled row may still carry the other
		// state. Only the background differs: white when selected, item_left_text_bg otherwise.
		if(selectPos==position){
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
			holder.item_takeout_dish_cate.setTextColor(getContext().getResources().getColor(R.color.black));
			holder.view.setVisibility(View.GONE);
		}else{
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.item_left_text_bg));
			holder.item_takeout_dish_cate.setTextColor(getContext().getResources().getColor(R.color.black));
			holder.view.setVisibility(View.GONE);
		}
		
			
		// A new listener is set on each bind, capturing this row's position and entity.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a registered listener a tap does nothing, not even a selection change.
				if(listener!=null){

					aBoolean = false;
					// Clearing both flags stops the stored id from taking the selection back on
					// later binds.
					isfromsix = false;
					//通知父窗口回调方法
					listener.onItemClick(position, i.getId());
					System.out.println("i.getId()" + i.getId());
					// The selection moves only after the callback has run.
					setSelect(position);

				}
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder{
		
		private TextView item_takeout_dish_cate;
		private View view;

	}
	
	/**
	 * Single callback receiver; setOnItemClick replaces any earlier one.
	 */
	private OnItemClick listener = null;

	//回调方法
	public interface OnItemClick{
		public void onItemClick(int position, String id);
	}

	//回调方法
	public interface IsClick{
		public void onIsClick(int postion);
	}

	public void setOnItemClick(OnItemClick listener) {
		this.listener = listener;
	}

}
