/*
 * Backs a list where each row shows a category header image above a nested grid of that category's
 * goods. getView reuses rows through a tagged ViewHolder and loads the header image with the
 * shared ImageLoader. On every call it also builds a fresh IndexBottomGridViewAdapter for the
 * row's goods. Tapping a grid cell opens TwoPreferredMarketDetailActivity with that good's fields
 * copied into intent extras. The good is looked up by the outer row position and then by the inner
 * cell position.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.TwoPreferredMarketDetailActivity;
import com.obveria.jmyx.entity.IndexButtomListViewEntity;
import com.obveria.jmyx.widget.MyGridview;

import java.util.List;

public class IndexShopAdapter extends BaseAdapter {
    private Context context;
    private List<IndexButtomListViewEntity> indexButtomListViewEntities;
   private ImageLoader loader;
    private ViewGroup.LayoutParams layoutParams;
    private int width;
    private int height;

    /**
     * The list is kept by reference, so getCount and the click handler read whatever the list
     * holds at the time they run.
     */
    public IndexShopAdapter(Context applicationContext, List<IndexButtomListViewEntity> objects) {
        this.indexButtomListViewEntities = objects;
        this.context = applicationContext;
        loader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return indexButtomListViewEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder;
        // The first time a row is needed, this inflates item_indexbottom, finds its views once and
        // stores them in the tag, so later reuse skips findViewById.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_indexbottom, null);
            viewHolder.iv_bottomhead = (ImageView) convertView.findViewById(R.id.iv_bottomhead);
            viewHolder.gridView = (MyGridview) convertView.findViewById(R.id.index_gv_preferential);

             // setNestedScrollingEnabled exists on View only from API 21, so older devices skip
             // the call. Turning it off keeps the inner grid out of nested scrolling with its
             // parents.
             if(Build.VERSION.SDK_INT >= 21){
                viewHolder.gridView.setNestedScrollingEnabled(false);
            }

            convertView.setTag(viewHolder);

        }else{
           viewHolder = (ViewHolder) convertView.getTag();
        }
        loader.displayImage(indexButtomListViewEntities.get(position).getCateImage(),viewHolder.iv_bottomhead,ImageLoaderUtil.getNoBgPoints());
        // A new grid adapter and a new click listener are set on every call, so a recycled row's
        // grid always shows and opens the goods for the current position.
        IndexBottomGridViewAdapter bottomHead = new IndexBottomGridViewAdapter(context, indexButtomListViewEntities.get(position).getGoods());

        viewHolder.gridView.setAdapter(bottomHead);
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent intent = new Intent(context, TwoPreferredMarketDetailActivity.class);
                // The detail screen receives "a" fixed at "0", and every other extra is copied
                // from the tapped good.
                intent.putExtra("a", "0");
                intent.putExtra("gaozhiyuan", indexButtomListViewEntities.get(position).getGoods().get(position1).getGaozhiyuan());
                intent.putExtra("id", indexButtomListViewEntities.get(position).getGoods().get(position1).getId());
                intent.putExtra("url", indexButtomListViewEntities.get(position).getGoods().get(position1).getUrl());
                intent.putExtra("yunfei", indexButtomListViewEntities.get(position).getGoods().get(position1).getYunfei());
                intent.putExtra("otype", indexButtomListViewEntities.get(position).getGoods().get(position1).getOtype());
                intent.putExtra("zhprice", indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_price());
                intent.putExtra("zh_pic", indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_pic());
                intent.putExtra("thprice", indexButtomListViewEntities.get(position).getGoods().get(position1).getThPrice());
                Log.e("========00",indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_pic());
                intent.putExtra("zh_name", indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_name());

                Log.e("========00",indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_name());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    private class ViewHolder{
        private ImageView iv_bottomhead;
        private MyGridview gridView;
    }
}
