/*
 * Fills a grid of goods cards from a list of GoodsBean. onCreateViewHolder inflates a_item and
 * caches its four views in ViewHolder. onBindViewHolder loads the image through the shared
 * ImageLoader and shows the name, the reference price with decimals and a red member-price label.
 * Tapping a card opens TwoPreferredMarketDetailActivity with the good's fields as extras. Callers
 * can also register an OnItemClickListener, which the adapter's own onClick calls with the
 * position stored in the item view's tag.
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
import com.obveria.jmyx.entity.IndexButtomListViewEntity;

import java.util.List;

public class AGridViewAdapter extends RecyclerView.Adapter<AGridViewAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;

    private List<IndexButtomListViewEntity.GoodsBean> goodsBeanList;
    /**
     * This is the process-wide Universal Image Loader singleton, and it must be configured before
     * the first displayImage call.
     */
    private ImageLoader loader = ImageLoader.getInstance();

    public AGridViewAdapter(Context context, List<IndexButtomListViewEntity.GoodsBean> goodsBeanList) {
        this.context = context;
        this.goodsBeanList = goodsBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.a_item, null);
        ViewHolder holder = new ViewHolder(view);
        // Sends taps on the card to onClick below, which reads the position tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        holder.iv_index_bottom_head = (ImageView) view.findViewById(R.id.iv_index_bottom_head);
        holder.tv_index_bottom_name = (TextView) view.findViewById(R.id.tv_index_bottom_name);
        holder.tv_index_bottom_thprice = (TextView) view.findViewById(R.id.tv_index_bottom_thprice);
        holder.yy = (TextView) view.findViewById(R.id.yy);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Stores the adapter position for onClick. It is set on every bind because holders are
        // reused for other rows.
        viewHolder.itemView.setTag(position);

        loader.displayImage(goodsBeanList.get(position).getZh_pic(), viewHolder.iv_index_bottom_head);

        viewHolder.tv_index_bottom_name.setText(goodsBeanList.get(position).getZh_name());
        // A price without a decimal point gets .00 appended, so 12 shows as ￥12.00, while 12.5
        // shows as ￥12.5 unchanged.
        if (goodsBeanList.get(position).getThPrice().contains(".")) {
            viewHolder.tv_index_bottom_thprice.setText("￥" + goodsBeanList.get(position).getThPrice());
        } else {
            viewHolder.tv_index_bottom_thprice.setText("￥" + goodsBeanList.get(position).getThPrice() + ".00");

        }

        // Html.fromHtml renders the font and big tags, so only the label is red and larger; the
        // member price after it keeps the TextView's own style.
        String text = "<font color='#ff0000'><big>会员价￥</big></font>" + goodsBeanList.get(position).getZh_price();
        viewHolder.yy.setText(Html.fromHtml(text));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every field goes out as an extra. a is always 0, and the reference price is sent
                // twice, as yuanzhprice and as thprice.
                Intent intent = new Intent(context, TwoPreferredMarketDetailActivity.class);
                intent.putExtra("a", "0");
                String gaozhiyuan = goodsBeanList.get(position).getGaozhiyuan();
                intent.putExtra("gaozhiyuan", gaozhiyuan);
                String id = goodsBeanList.get(position).getId();
                intent.putExtra("id", id);
                intent.putExtra("url", goodsBeanList.get(position).getUrl());
                intent.putExtra("yunfei", goodsBeanList.get(position).getYunfei());
                intent.putExtra("otype", goodsBeanList.get(position).getOtype());
                intent.putExtra("zhprice", goodsBeanList.get(position).getZh_price());
                intent.putExtra("yuanzhprice", goodsBeanList.get(position).getThPrice());
                intent.putExtra("zh_pic", goodsBeanList.get(position).getZh_pic());
                intent.putExtra("thprice", goodsBeanList.get(position).getThPrice());
                Log.e("========00", goodsBeanList.get(position).getZh_pic());
                intent.putExtra("zh_name", goodsBeanList.get(position).getZh_name());
                Log.e("========00", goodsBeanList.get(position).getZh_name());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, so an empty list shows no cards.
        return goodsBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_index_bottom_head;
        private TextView tv_index_bottom_name, tv_index_bottom_thprice, yy;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }



    private AGridViewAdapter.OnItemClickListener mItemClickListener = null;

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            // The tag is the Integer stored in onBindViewHolder. Nothing is reported when no
            // listener has been set.
            mItemClickListener.onItemClick(view, (Integer) view.getTag());
        }

    }

    public void setItemClickListener(AGridViewAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
