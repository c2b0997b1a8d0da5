/*
 * Builds the home screen's category sections as a RecyclerView, one a_gridviewitem row per
 * IndexButtomListViewEntity. Each row shows the category image above a nested RecyclerView, which
 * is laid out as a three-column grid of that category's goods through AGridViewAdapter. All nested
 * grids share one RecycledViewPool created in the constructor. A tap on the category image opens
 * PreferredMarketActivity for that category.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.PreferredMarketActivity;
import com.obveria.jmyx.entity.IndexButtomListViewEntity;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private Context context;
    private List<IndexButtomListViewEntity> list;
    private ImageLoader loader;
    /**
     * One pool serves every row's inner grid, so item views scrolled out in one section can be
     * reused by another section instead of each grid keeping its own.
     */
    RecyclerView.RecycledViewPool viewPool;
    /**
     * These two fields are overwritten on every bind, so they refer only to the layout manager and
     * adapter of the row bound last.
     */
    GridLayoutManager layoutManager;
    AGridViewAdapter aGridViewAdapter;

    public HomeAdapter(Context context, List<IndexButtomListViewEntity> lists) {
        this.context = context;
        this.list = lists;
        loader = ImageLoader.getInstance();


        viewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot set to false gives the row the parent's
        // layout params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.a_gridviewitem, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.iv_bottomhead = (ImageView) view.findViewById(R.id.iv_bottomhead);
        holder.recyclerView = (RecyclerView) view.findViewById(R.id.index_gv_preferential);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.ViewHolder holder, final int position) {

        holder.itemView.setTag(position);
        holder.recyclerView.setRecycledViewPool(viewPool);
        loader.displayImage(list.get(position).getCateImage(), holder.iv_bottomhead);
        holder.iv_bottomhead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The extras carry this row's category id plus two boolean flags, "is" and
                // "issix", both set to true.
                Intent intent = new Intent(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("issix",true);
                context.startActivity(intent);
            }
        });
        // A new grid manager and adapter are made on each bind, because the inner RecyclerView of
        // a recycled row must now show this row's goods.
        layoutManager = new GridLayoutManager(context, 3);
        holder.recyclerView.setLayoutManager(layoutManager);
        aGridViewAdapter = new AGridViewAdapter(context, list.get(position).getGoods());
        holder.recyclerView.setAdapter(aGridViewAdapter);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_bottomhead;
        private RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
