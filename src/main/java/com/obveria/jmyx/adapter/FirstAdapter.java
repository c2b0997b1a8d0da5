/*
 * Shows one RecyclerView row per category entity, each row a header image above a nested grid of
 * that category's goods. Binding loads the header image and hooks the grid's item clicks. A click
 * takes the good at the clicked grid position from that row's goods list, copies its fields into
 * intent extras and starts TwoPreferredMarketDetailActivity with the adapter's context. The entity
 * list is held by reference, and its size is the row count.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.TwoPreferredMarketDetailActivity;
import com.obveria.jmyx.entity.IndexButtomListViewEntity;
import com.obveria.jmyx.widget.MyGridview;

import java.util.List;

public class FirstAdapter extends RecyclerView.Adapter<FirstAdapter.ViewHolder> {
private Context context;
    private List<IndexButtomListViewEntity> indexButtomListViewEntities;
    private ImageLoader loader;
    private int width;
    private int height;
    private ViewGroup.LayoutParams layoutParams;



    /**
     * Keeps the caller's list reference, so changes the caller makes to it show only after the
     * adapter is notified.
     */
    public FirstAdapter(Context context, List<IndexButtomListViewEntity> indexButtomListViewEntities) {
        this.indexButtomListViewEntities = indexButtomListViewEntities;
        this.context = context;
    }

    @Override
    public FirstAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the RecyclerView does not supply layout parameters from
        // the item layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_indexbottom,null);
        FirstAdapter.ViewHolder holder=new FirstAdapter.ViewHolder(view);
        holder.iv_bottomhead= (ImageView) view.findViewById(R.id.iv_bottomhead);
        holder.gridView= (MyGridview) view.findViewById(R.id.index_gv_preferential);
        // On API 21 and later, turning off nested scrolling stops the inner grid from taking
        // scroll gestures, so the outer list scrolls as one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //兼容5。0
            holder.gridView.setNestedScrollingEnabled(false);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(FirstAdapter.ViewHolder holder, final int position) {
        // The header image comes from the category image URL, using the shared display options
        // from ImageLoaderUtil.getPoints().
        ImageLoader.getInstance().displayImage(indexButtomListViewEntities.get(position).getCateImage(), holder.iv_bottomhead, ImageLoaderUtil.getPoints());
        // The listener keeps the row position from this bind, and gridPosition picks the good
        // within that row. For example, row 2 and grid cell 0 read the first good of entity 2.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int gridPosition, long id) {
                Intent intent=new Intent(context, TwoPreferredMarketDetailActivity.class);
                // Extra "a" is always the string "0" when the detail screen is opened from here.
                intent.putExtra("a","0");
                intent.putExtra("gaozhiyuan",indexButtomListViewEntities.get(position).getGoods().get(gridPosition).getGaozhiyuan());
                intent.putExtra("id",indexButtomListViewEntities.get(position).getGoods().get(gridPosition).getId());
                intent.putExtra("url",indexButtomListViewEntities.get(position).getGoods().get(gridPosition).getUrl());
                intent.putExtra("yunfei",indexButtomListViewEntities.get(position).getGoods().get(gridPosition).getYunfei());
                intent.putExtra("otype",indexButtomListViewEntities.get(position).getGoods().get(gridPosition).getOtype());
                intent.putExtra("zhprice",indexButtomListViewEntities.get(position).getGoods().get(gridPosition).getZh_price());
                intent.putExtra("zh_pic",indexButtomListViewEntities.get(position).getGoods().get(gridPosition).getZh_pic());
                Log.e("========00", indexButtomListViewEntities.get(position).getGoods().get(gridPosition).getZh_pic());
                intent.putExtra("zh_name",indexButtomListViewEntities.get(position).getGoods().get(gridPosition).getZh_name());
                Log.e("========00", indexButtomListViewEntities.get(position).getGoods().get(gridPosition).getZh_name());

                context.startActivity(intent);

            }
        });
        // The tag holds the bound row position for any code that reads it back from the item view.
        holder.itemView.setTag(position);//这里存放当前的position值
    }

    @Override
    public int getItemCount() {
        // The row count equals the entity count, so an empty list shows no rows.
        return indexButtomListViewEntities.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_bottomhead;
        private MyGridview gridView;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
