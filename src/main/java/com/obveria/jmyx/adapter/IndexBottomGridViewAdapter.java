/*
 * Fills a grid of discounted goods from IndexButtomListViewEntity.GoodsBean items, one
 * item_index_gv_preferential cell each. On every getView call it sizes the picture from the
 * current screen width, loads it, and sets the name and the regular price, padding the price with
 * ".00" when it has no decimal point. It also sets a red discount label built as HTML. getItem and
 * getItemId do not expose the beans: they return null and 0 for any position.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.entity.IndexButtomListViewEntity;

import java.util.List;

public class IndexBottomGridViewAdapter extends BaseAdapter {
    List<IndexButtomListViewEntity.GoodsBean> goodsBeanList;
    Context context;
    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * width and both layout-param fields are scratch values that each getView call rewrites.
     */
    private int width;
    private ViewGroup.LayoutParams layoutParams ;
    private ViewGroup.LayoutParams iv_index_bottom_headLayoutParams;
    public IndexBottomGridViewAdapter(Context context, List<IndexButtomListViewEntity.GoodsBean> goodsBeans) {

        this.context = context;
        this.goodsBeanList = goodsBeans;
    }

    @Override
    public int getCount() {
        return goodsBeanList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view;
        if(convertView == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_index_gv_preferential, null);
            holder.iv_index_bottom_head = (ImageView) view.findViewById(R.id.iv_index_bottom_head);
            holder.tv_index_bottom_name = (TextView) view.findViewById(R.id.tv_index_bottom_name);
            holder.tv_index_bottom_thprice = (TextView) view.findViewById(R.id.tv_index_bottom_thprice);
            holder.yy = (TextView) view.findViewById(R.id.yy);
            view.setTag(holder);

        }else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // 三列正方形图片，宽度为屏幕宽度减去间距后的三分之一
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The screen width is read in pixels on every bind, so the cell size always follows the
        // current display width.
        width = display.getWidth();


        layoutParams = holder.iv_index_bottom_head.getLayoutParams();
        // Four gaps of dip2px(context,2) pixels are taken off the width before it is divided by
        // three. With a 1080-pixel screen and a 6-pixel gap this gives (1080 - 24) / 3 = 352
        // pixels.
        layoutParams.width = (width - AppAction.dip2px(context,2)*4) / 3;
        layoutParams.height = layoutParams.width ;
        holder.iv_index_bottom_head.setLayoutParams(layoutParams);

        loader.displayImage(goodsBeanList.get(position).getZh_pic(), holder.iv_index_bottom_head, ImageLoaderUtil.getNoBgPoints());
        holder.tv_index_bottom_name.setText(goodsBeanList.get(position).getZh_name());
        // A price with no point gets ".00" appended: "12" shows as "￥12.00", while "12.5" stays
        // "￥12.5". getThPrice() must not be null, since contains is called on it.
        if(goodsBeanList.get(position).getThPrice().contains(".")){
            holder.tv_index_bottom_thprice.setText("￥" + goodsBeanList.get(position).getThPrice());

        }else {
            holder.tv_index_bottom_thprice.setText("￥" + goodsBeanList.get(position).getThPrice()+".00");
        }
        // Html.fromHtml turns the font and big tags into red, larger text for the label. The
        // zh_price string is appended after the closing tags, so it keeps the default styling.
        String tag1="<font color='#ff0000'><big>优惠价￥</big></font>";
        String tag2=goodsBeanList.get(position).getZh_price();
        String tag3=tag1+tag2;
        holder.yy.setText(Html.fromHtml(tag3));


        return view;
    }

    private class ViewHolder {
        private ImageView iv_index_bottom_head;
        private TextView tv_index_bottom_name;
        private TextView tv_index_bottom_thprice;
        private TextView yy;
    }
}
