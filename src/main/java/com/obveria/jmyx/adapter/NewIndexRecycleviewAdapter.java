/*
 * Shows city entries as round images with names. Each ViewHolder registers itself as its item
 * view's click listener and forwards the clicked view and its position to a
 * MyRecycleViewItemClickListener. The listener is handed over when a holder is created, so
 * setItemClickListener must be called before holders are created; holders made earlier keep the
 * listener they were given.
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
import com.obveria.jmyx.entity.allbean;

import java.util.List;

public class NewIndexRecycleviewAdapter extends RecyclerView.Adapter<NewIndexRecycleviewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<allbean.CityBean> mList;
    Context context;
    private MyRecycleViewItemClickListener mItemClickListener;
    private ViewGroup.LayoutParams layoutParams;
    private ViewHolder viewHolder;
    private int width;


    public NewIndexRecycleviewAdapter(Context context, List<allbean.CityBean> mList) {
        mInflater = LayoutInflater.from(context);
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public NewIndexRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.fragment_index_head_cate, viewGroup, false);
        // The viewHolder field only ever holds the most recently created holder.
        viewHolder = new ViewHolder(view, mItemClickListener);
        viewHolder.appicon = (RoundImageView) view.findViewById(R.id.item_index_cate_img);
        viewHolder.name = (TextView) view.findViewById(R.id.item_index_cate_textview);
        viewHolder.out_linearlayout = (LinearLayout) view.findViewById(R.id.out_linearlayout);


        return viewHolder;


    }

    @Override
    public void onBindViewHolder(NewIndexRecycleviewAdapter.ViewHolder holder, int i) {
        // Binding only sets the image and the name, because click handling is wired once in the
        // ViewHolder constructor.
        ImageLoader.getInstance().displayImage(mList.get(i).getImg(), holder.appicon);
        holder.name.setText(mList.get(i).getName());
    }

    public void setItemClickListener(MyRecycleViewItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    //define interface
    public static interface MyRecycleViewItemClickListener {
        void onItemClick(View view , int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RoundImageView appicon;
        TextView name;
        LinearLayout out_linearlayout;
        private MyRecycleViewItemClickListener mListener;

        /**
         * Captures the listener current at creation time and makes this holder the item view's
         * click handler.
         */
        public ViewHolder(View arg0, MyRecycleViewItemClickListener listener) {
            super(arg0);
            mListener = listener;
            arg0.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {
                // getPosition gives the holder's position at click time, so no tag is needed to
                // find the clicked entry.
                mListener.onItemClick(v,getPosition());
            }

        }

    }
}
