/*
 * Lists categories; each row shows a category image above a three-column RecyclerView of that
 * category's goods. getView reuses rows through ViewHolder. On every call it then builds a new
 * GridLayoutManager and AGridViewAdapter for the row's goods list. All nested grids share one
 * RecycledViewPool, so card views can move between rows. A tap on a card, reported through
 * AGridViewAdapter.OnItemClickListener, opens TwoPreferredMarketDetailActivity with that good's
 * fields as extras.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.TwoPreferredMarketDetailActivity;
import com.obveria.jmyx.entity.IndexButtomListViewEntity;

import java.util.List;

public class AShopAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader loader;
    private List<IndexButtomListViewEntity> indexButtomListViewEntities;

    /**
     * These fields hold only the adapter and layout manager of the row bound last, because getView
     * replaces them on every call.
     */
    AGridViewAdapter aGridViewAdapter;
    GridLayoutManager layoutManager;
    RecyclerView.RecycledViewPool viewPool;

    public AShopAdapter(Context context, List<IndexButtomListViewEntity> indexButtomListViewEntity) {

        this.indexButtomListViewEntities = indexButtomListViewEntity;
        this.context = context;
        loader = ImageLoader.getInstance();
        // One pool for all rows, so grids scrolling out of view pass their card views to grids
        // being bound.
        viewPool = new RecyclerView.RecycledViewPool();

    }

    @Override
    public int getCount() {
        return indexButtomListViewEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return indexButtomListViewEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they do not stay with an entity when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A row is inflated only when the ListView offers none to reuse. The found views are kept
        // in the tag, so reused rows skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.a_gridviewitem, null);
            viewHolder.iv_bottomhead = (ImageView) view.findViewById(R.id.iv_bottomhead);
            viewHolder.recyclerView = (RecyclerView) view.findViewById(R.id.index_gv_preferential);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Set on every bind so each row's grid draws from the shared pool.
        viewHolder.recyclerView.setRecycledViewPool(viewPool);

        loader.displayImage(indexButtomListViewEntities.get(position).getCateImage(), viewHolder.iv_bottomhead,
                ImageLoaderUtil.getNoBgPoints());


        /*初始化RecyclerView*/
        layoutManager = new GridLayoutManager(context, 3);
        // A new three-column layout manager and adapter are made on every bind, so a reused row
        // drops the grid of the category it showed before.
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        aGridViewAdapter = new AGridViewAdapter(context, indexButtomListViewEntities.get(position).getGoods());
        viewHolder.recyclerView.setAdapter(aGridViewAdapter);

        // position is the category row captured at bind time, and position1 is the card index
        // inside that row's goods. Row 2 with position1 4 sends getGoods().get(4) of category 2.
        aGridViewAdapter.setItemClickListener(new AGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {
                // Same extras as AGridViewAdapter's inline listener.
                Intent intent = new Intent(context, TwoPreferredMarketDetailActivity.class);
                intent.putExtra("a", "0");
                String gaozhiyuan = indexButtomListViewEntities.get(position).getGoods().get(position1).getGaozhiyuan();
                intent.putExtra("gaozhiyuan", gaozhiyuan);
                String id = indexButtomListViewEntities.get(position).getGoods().get(position1).getId();
                intent.putExtra("id", id);
                intent.putExtra("url", indexButtomListViewEntities.get(position).getGoods().get(position1).getUrl());
                intent.putExtra("yunfei", indexButtomListViewEntities.get(position).getGoods().get(position1).getYunfei());
                intent.putExtra("otype", indexButtomListViewEntities.get(position).getGoods().get(position1).getOtype());
                intent.putExtra("zhprice", indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_price());
                intent.putExtra("yuanzhprice", indexButtomListViewEntities.get(position).getGoods().get(position1).getThPrice());
                intent.putExtra("zh_pic", indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_pic());
                intent.putExtra("thprice", indexButtomListViewEntities.get(position).getGoods().get(position1).getThPrice());
                Log.e("========00",indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_pic() );
                intent.putExtra("zh_name", indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_name());
                Log.e("========00", indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_name());
                context.startActivity(intent);
            }
        });


        // The same row view is returned whether it was just inflated or reused.
        return view;
    }

    private class ViewHolder {
        private ImageView iv_bottomhead;
        private RecyclerView recyclerView;
    }
}
