/*
 * Shows a list of seckill goods in a RecyclerView, each cell with an image, a name and two price
 * texts, and reports taps by position. onCreateViewHolder inflates the cell, looks up its views
 * once, and registers the adapter itself as the click listener on every cell view.
 * onBindViewHolder sizes the cell to half the screen width, fills it from the list, and stores the
 * position in the cell view's tag. onClick reads that tag back and passes the position to the
 * OnItemClickListener, if one was set through setItemClickListener.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.secondlb;

import java.util.List;

public class SecondsAdapter extends RecyclerView.Adapter<SecondsAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, and getItemCount reads its size on each call, so the caller must call a
     * notify method after changing it.
     */
    private List<secondlb.SeckillGoodsListBean> list;
    private Context context;

    public SecondsAdapter(Context context, List<secondlb.SeckillGoodsListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public SecondsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.items, parent, false);
        //将创建的View注册点击事件
        ViewHolder viewHolder = new ViewHolder(v);
        // One listener (this adapter) serves every cell, so it cannot tell cells apart by itself;
        // the position tag written in onBindViewHolder tells onClick which item was tapped.
        v.setOnClickListener(this);
        viewHolder.imaget = (ImageView) v.findViewById(R.id.imaget);
        viewHolder.texjiaa= (TextView) v.findViewById(R.id.texjiaa);
        viewHolder.teyjiaa= (TextView) v.findViewById(R.id.teyjiaa);
        viewHolder.textviewa= (TextView) v.findViewById(R.id.textviewa);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final SecondsAdapter.ViewHolder holder, final int position) {
        // Width is the default display's width in pixels; for a 1080-pixel screen, width is 540,
        // giving a 540 by 540 image and a 540-wide name text.
        int dm2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams tParams = holder.imaget.getLayoutParams();
        // 图片宽高取屏幕宽度的一半
        int width = dm2/2;
        tParams.width = width;
        tParams.height = width;
        holder.imaget.setLayoutParams(tParams);
        ViewGroup.LayoutParams tParams1 = holder.textviewa.getLayoutParams();
        tParams1.width = width;
        holder.textviewa.setLayoutParams(tParams1);
        holder.textviewa.getLayoutParams().width = width;
        holder.textviewa.setLayoutParams(tParams1);
        // The name goes in textviewa, the zh price in texjiaa and the th price in teyjiaa.
        holder.textviewa.setText(list.get(position).getZh_name());
        holder.texjiaa.setText(list.get(position).getZh_price());
        holder.teyjiaa.setText(list.get(position).getThPrice());
        // The image is loaded by URL, using the display options from ImageLoaderUtil.getPoints.
        ImageLoader.getInstance().displayImage(list.get(position).getZh_pica(),holder.imaget, ImageLoaderUtil.getPoints());
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {



        private ImageView imaget;
        private TextView texjiaa,teyjiaa,textviewa;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps made before a listener is set do nothing; the int cast relies on onBindViewHolder
        // having set the tag.
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mItemClickListener.onItemClick((int) view.getTag());
        }
    }

    private OnItemClickListener mItemClickListener;

    //define interface
    public static interface OnItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener, and passing null turns click reporting off.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }



}
