/*
 * Lists goods categories; each row holds a category image and a nested three-column RecyclerView
 * of that category's goods, filled by NewGridViewAdapter. All nested lists share one
 * RecycledViewPool, so item views scrolled out of one category row can be reused in another.
 * Tapping the category image opens PreferredMarketActivity for that category's id.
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
import com.obveria.jmyx.entity.allbean;

import java.util.List;

public class NewHomeAdapter extends RecyclerView.Adapter<NewHomeAdapter.ViewHolder>{
    private Context context;
    private List<allbean.GoodsListBean> list;
    NewGridViewAdapter aGridViewAdapter;
    private ImageLoader loader;
    GridLayoutManager layoutManager;
    /**
     * Created once in the constructor and handed to every row's inner RecyclerView.
     */
    RecyclerView.RecycledViewPool viewPool;
    //构造方法
    public NewHomeAdapter(Context context, List<allbean.GoodsListBean> goodsBeanList) {
        this.context = context;
        this.list = goodsBeanList;
        loader = ImageLoader.getInstance();
        viewPool=new RecyclerView.RecycledViewPool();
    }

    //创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets proper layout params
        // without being added to the parent twice.
        View view = LayoutInflater.from(context).inflate(R.layout.a_gridviewitem, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.iv_bottomhead=(ImageView)view.findViewById(R.id.iv_bottomhead);
        holder.recyclerView=(RecyclerView)view.findViewById(R.id.index_gv_preferential);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        // Sharing the pool lets a_item views move between the category rows instead of each row
        // creating its own.
        holder.recyclerView.setRecycledViewPool(viewPool);
        String left_picUrl = list.get(position).getCateImage();

        loader.displayImage(left_picUrl, holder.iv_bottomhead);

        holder.iv_bottomhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PreferredMarketActivity.class);
                // "is" and "issix" are always sent as true, together with the tapped category's
                // id.
                intent.putExtra("is", true);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("issix",true);
                context.startActivity(intent);
            }
        });


        // A fresh GridLayoutManager and NewGridViewAdapter are built on every bind; the fields
        // keep only the latest ones.
        layoutManager = new GridLayoutManager(context, 3);
        holder.recyclerView.setLayoutManager(layoutManager);
        aGridViewAdapter = new NewGridViewAdapter(context,list.get(position).getGoods());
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
