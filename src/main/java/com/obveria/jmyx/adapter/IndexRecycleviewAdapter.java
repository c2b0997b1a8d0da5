/*
 * Feeds a RecyclerView with one icon-and-label cell per FirstCityCateEntity. onCreateViewHolder
 * inflates fragment_index_head_cate and caches the cell's views in a ViewHolder. onBindViewHolder
 * loads the entity's image through the shared ImageLoader and sets its name. Taps on a cell go to
 * the listener given to setItemClickListener. That listener is handed to each holder when the
 * holder is created, so it should be set before the list first lays out its rows, because holders
 * made earlier keep the listener they were given.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.FirstCityCateEntity;

import java.util.List;

/**
 * 用来实现主页菜单栏图标样式实现的适配器
 */
public class IndexRecycleviewAdapter extends RecyclerView
		.Adapter<IndexRecycleviewAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private List<FirstCityCateEntity> mList;
	/**
	 * Holds the most recently created holder, since onCreateViewHolder overwrites it on each call.
	 */
	ViewHolder viewHolder;
	Context context;
	private ViewGroup.LayoutParams layoutParams;
	private int width;

	public IndexRecycleviewAdapter(Context context, List<FirstCityCateEntity> datats) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = datats;
		this.context = context;
	}

	@Override public int getItemCount() {
		// Reads the list passed to the constructor by reference, so the RecyclerView only sees
		// later changes to that list after a notify call.
		return mList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.fragment_index_head_cate,
				viewGroup, false);
		viewHolder =
				new ViewHolder(view, mItemClickListener);
		viewHolder.appicon = (RoundImageView)
				view.findViewById(R.id.item_index_cate_img);
		viewHolder.name = (TextView) view
				.findViewById(R.id.item_index_cate_textview);
		viewHolder.out_linearlayout = (LinearLayout) view.findViewById
				(R.id
						.out_linearlayout);
		return viewHolder;
	}

	@Override public void onBindViewHolder(
			ViewHolder viewHolder, int i) {
		ImageLoader.getInstance().displayImage(mList.get(i).getImg(),
				viewHolder.appicon);
		viewHolder.name.setText(mList.get(i).getName());
		
	}

	public class ViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {

		RoundImageView appicon;
		TextView name;
		LinearLayout out_linearlayout;

		private MyRecycleViewItemClickListener mListener;

		public ViewHolder(View arg0, MyRecycleViewItemClickListener
				listener) {
			super(arg0);
			mListener = listener;
			// Registers the whole cell as the click target, so a tap anywhere on it reports the
			// holder's position through onClick.
			arg0.setOnClickListener(this);
		}

		@Override public void onClick(View v) {
			// With no listener set, taps are ignored.
			if (mListener != null) {
				mListener.onItemClick(v, getPosition());
			}
		}
	}

	private MyRecycleViewItemClickListener mItemClickListener;

	/**
	 * 设置Item点击监听
	 */
	public void setItemClickListener(
			MyRecycleViewItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	public interface MyRecycleViewItemClickListener {
		public void onItemClick(View v, int postion);
	}
}
