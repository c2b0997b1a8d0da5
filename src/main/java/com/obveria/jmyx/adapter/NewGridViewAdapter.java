/*
 * Renders goods as grid items, each with an image, a name, a ￥ price and a member price with a red
 * label. onCreateViewHolder registers the adapter as the item's click listener, and
 * onBindViewHolder then sets a per-item listener that opens TwoPreferredMarketDetailActivity with
 * the good's fields as extras. The adapter-level onClick passes the tagged position to an optional
 * OnItemClickListener.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.TwoPreferredMarketDetailActivity;
import com.obveria.jmyx.entity.allbean;

import java.util.List;

public class NewGridViewAdapter extends RecyclerView.Adapter<NewGridViewAdapter.ViewHolder> implements  View.OnClickListener{
    private Context context;
    private List<allbean.GoodsListBean.GoodsBean> goodsBeanList;
    /**
     * One shared ImageLoader singleton is fetched when the adapter is created.
     */
    private ImageLoader loader = ImageLoader.getInstance();
    private OnItemClickListener mItemClickListener=null;

    public NewGridViewAdapter(Context context, List<allbean.GoodsListBean.GoodsBean> goodsBeanList) {
        this.context = context;
        this.goodsBeanList = goodsBeanList;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_index_bottom_name;
        private ImageView iv_index_bottom_head;
        private TextView tv_index_bottom_thprice,yy;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // With a null parent, the item's root layout params are not applied against the
        // RecyclerView.
        View view = View.inflate(context, R.layout.a_item, null);

        ViewHolder holder = new NewGridViewAdapter.ViewHolder(view);
        view.setOnClickListener(this);
        holder.iv_index_bottom_head = (ImageView) view.findViewById(R.id.iv_index_bottom_head);
        holder.tv_index_bottom_name = (TextView) view.findViewById(R.id.tv_index_bottom_name);
        holder.tv_index_bottom_thprice = (TextView) view.findViewById(R.id.tv_index_bottom_thprice);
        holder.yy=(TextView)view.findViewById(R.id.yy);
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.itemView.setTag(position);
        String goods_picUrl = goodsBeanList.get(position).getZh_pic();

        loader.displayImage(goods_picUrl,holder.iv_index_bottom_head);

        holder.tv_index_bottom_name.setText(goodsBeanList.get(position).getZh_name());
        // Prices with no decimal point get ".00" appended, e.g. "12" shows as "￥12.00" while
        // "12.5" stays "￥12.5".
        if (goodsBeanList.get(position).getThPrice().contains(".")) {
            holder.tv_index_bottom_thprice.setText("￥" + goodsBeanList.get(position).getThPrice() );
        } else {
            holder.tv_index_bottom_thprice.setText("￥" + goodsBeanList.get(position).getThPrice() + ".00");
        }
        // Only the label sits inside the red, enlarged markup, and zh_price follows unstyled;
        // Html.fromHtml turns the markup into styled text.
        String summ = "<font color='#ff0000'><big>" + "会员价￥" + "</big></font>"+goodsBeanList.get(position).getZh_price();
        holder.yy.setText(Html.fromHtml(summ));


        // This replaces the adapter registered as the click listener in onCreateViewHolder,
        // because a View keeps a single OnClickListener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TwoPreferredMarketDetailActivity.class);
                // "a" is always "0" from this adapter, and the other extras copy the tapped good's
                // fields.
                intent.putExtra("a", "0");
                intent.putExtra("gaozhiyuan",goodsBeanList.get(position).getGaozhiyuan());
                intent.putExtra("id", goodsBeanList.get(position).getId());
                intent.putExtra("url",goodsBeanList.get(position).getUrl());//url
                intent.putExtra("yunfei",goodsBeanList.get(position).getYunfei());//运费
                intent.putExtra("otype", goodsBeanList.get(position).getOtype());//otype
                intent.putExtra("zhprice", goodsBeanList.get(position).getZh_price());//价格
                intent.putExtra("zh_pic", goodsBeanList.get(position).getZh_pic());//图片
                intent.putExtra("thprice", goodsBeanList.get(position).getThPrice());
                Log.e("========00",goodsBeanList.get(position).getZh_pic());
                intent.putExtra("zh_name", goodsBeanList.get(position).getZh_name());
                Log.e("========00",goodsBeanList.get(position).getZh_name());
                (context).startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return goodsBeanList.size();
    }

        //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view , int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    @Override
    public void onClick(View v) {
        // Reports the position that onBindViewHolder stored with setTag.
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }
}
