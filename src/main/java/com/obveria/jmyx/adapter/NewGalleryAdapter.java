/*
 * Shows seckill goods in a RecyclerView, each item with an image, name, stock and two prices. The
 * adapter is itself the click listener of every item view: onBindViewHolder stores the position as
 * the view's tag, and onClick reads it back and reports it to the listener given through
 * setItemClickListener.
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
import com.obveria.jmyx.entity.allbean;

import java.util.List;

public class NewGalleryAdapter extends RecyclerView.Adapter<NewGalleryAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private NewGalleryAdapter.OnItemClickListener mItemClickListener;
    private List<allbean.SeckillBean.SeckillGoodsListBean> mDatas;
    private ImageLoader imageLoader;

    public NewGalleryAdapter(Context context, List<allbean.SeckillBean.SeckillGoodsListBean> goodsBeanList) {
        this.context = context;
        this.mDatas = goodsBeanList;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public NewGalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params in newlist_item are not resolved
        // against the RecyclerView.
        View view = View.inflate(context, R.layout.newlist_item, null);
        ViewHolder holder = new NewGalleryAdapter.ViewHolder(view);
        view.setOnClickListener(this);
        holder.mImg = (ImageView) view.findViewById(R.id.ItemImage);
        holder.spm = (TextView) view.findViewById(R.id.spm);
        holder.gg = (TextView) view.findViewById(R.id.gg);
        holder.m = (TextView) view.findViewById(R.id.m);
        holder.nm = (TextView) view.findViewById(R.id.nm);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NewGalleryAdapter.ViewHolder holder, int position) {
        // The tag is refreshed on every bind so that a recycled view reports its current position
        // when clicked.
        holder.itemView.setTag(position);

        // gg shows the stock, spm the name, m the thPrice and nm the zh_price.
        holder.gg.setText(mDatas.get(position).getStock());
        holder.spm.setText(mDatas.get(position).getZh_name());
        holder.m.setText(mDatas.get(position).getThPrice());
        holder.nm.setText(mDatas.get(position).getZh_price());

        imageLoader.displayImage(mDatas.get(position).getZh_pica(),holder.mImg);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set, and the int cast relies on onBindViewHolder
        // having tagged this view.
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mItemClickListener.onItemClick((int)v.getTag());
        }
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick( int position);
    }

    public void setItemClickListener(NewGalleryAdapter.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView spm,m,nm,gg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
