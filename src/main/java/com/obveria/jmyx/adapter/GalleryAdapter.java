/*
 * Shows flash-sale entries in a RecyclerView, each cell with an image, a name, a stock figure and
 * two price texts. The adapter itself is the click handler for every inflated item view. Binding
 * stores the row position in the item view's tag. A click reads that tag back and passes the
 * position to the listener set through setItemClickListener.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.SeckillBean;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>implements View.OnClickListener {
    private Context context;
    private ImageLoader imageLoader;
    private List<SeckillBean> mDatas;//秒杀信息
    public GalleryAdapter(Context context, List<SeckillBean> datats) {
        this.context = context;
        this.mDatas = datats;
        imageLoader = ImageLoader.getInstance();
    }
    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.newlist_item, null);
        GalleryAdapter.ViewHolder holder = new GalleryAdapter.ViewHolder(view);
        // One handler serves every item, and the clicked row is recovered from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        holder.mImg = (ImageView) view.findViewById(R.id.ItemImage);
        holder.spm = (TextView) view.findViewById(R.id.spm);
        holder.gg = (TextView) view.findViewById(R.id.gg);
        holder.m = (TextView) view.findViewById(R.id.m);
        holder.nm = (TextView) view.findViewById(R.id.nm);
        return holder;
    }

    @Override
    public void onBindViewHolder(GalleryAdapter.ViewHolder holder, int position) {
        // The tag must be an Integer position because onClick casts it. Rebinding a recycled view
        // replaces it with the new position.
        holder.itemView.setTag(position);
        // gg shows the stock, spm the name, m the getThPrice value and nm the getZh_price value.
        holder.gg.setText(mDatas.get(position).getStock());
        holder.spm.setText(mDatas.get(position).getZh_name());
        holder.m.setText(mDatas.get(position).getThPrice());
        holder.nm.setText(mDatas.get(position).getZh_price());
        imageLoader.displayImage(mDatas.get(position).getZh_pica(), holder.mImg);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            // While no listener is set, clicks are ignored.
            mItemClickListener.onItemClick((Integer) view.getTag());
        }
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(int position);
    }
    private OnItemClickListener mItemClickListener;
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
   public class ViewHolder extends RecyclerView.ViewHolder{
       ImageView mImg;
       TextView spm;
       TextView m;
       TextView nm;
       TextView gg;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
