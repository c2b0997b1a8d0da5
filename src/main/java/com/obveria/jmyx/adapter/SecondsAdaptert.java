/*
 * Shows seckill goods in a ListView-style BaseAdapter, where each row has an image, a name, two
 * prices and a button, and either tapping the row or pressing the button opens
 * TwoPreferredMarketDetailActivity. getView builds a row only when no recycled view is offered,
 * caches its child views in a ViewHolder stored in the view's tag, and refills them from the list
 * on every call. Both click handlers build the same Intent from the item at the row's position, so
 * the two taps lead to the same screen with the same extras.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.TwoPreferredMarketDetailActivity;
import com.obveria.jmyx.entity.secondlb;

import java.util.List;

public class SecondsAdaptert extends BaseAdapter {
    private List<secondlb.SeckillGoodsListBean> list;
    private Context context;

    public SecondsAdaptert(Context context, List<secondlb.SeckillGoodsListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // When convertView is null, the row is inflated and its views are found once; a recycled
        // row gets its holder back from the tag instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's XML layout parameters are not read against
            // the list when the row is created.
            convertView = LayoutInflater.from(context).inflate(R.layout.itemst, null);
            holder.imagett = (ImageView) convertView.findViewById(R.id.imagett);
            holder.tename = (TextView) convertView.findViewById(R.id.tename);
            holder.texjia = (TextView) convertView.findViewById(R.id.texjia);
            holder.teyjia = (TextView) convertView.findViewById(R.id.teyjia);
            holder.btqg= (Button) convertView.findViewById(R.id.btqg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set again on each call, because a recycled row still shows the last item
        // it held.
        holder.tename.setText(list.get(position).getZh_name());
        holder.texjia.setText(list.get(position).getZh_price());
        holder.teyjia.setText(list.get(position).getThPrice());
        ImageLoader.getInstance().displayImage(list.get(position).getZh_pica(),holder.imagett, ImageLoaderUtil.getPoints());
        // A new listener is set on every getView and replaces the one on a recycled row, so the
        // captured position always matches the item the row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "aa" and "a" are fixed to "0" and "1". The th price goes under both "yunfei" and
                // "yuanzhprice", and the name goes under "otype".
                Intent intent=new Intent(context,TwoPreferredMarketDetailActivity.class);
                intent.putExtra("aa","0");
                intent.putExtra("a","1");
                intent.putExtra("gaozhiyuan",list.get(position).getStock());
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("url", list.get(position).getUrl());
                intent.putExtra("yunfei", list.get(position).getThPrice());
                intent.putExtra("otype", list.get(position).getZh_name());
                intent.putExtra("zhprice",list.get(position).getZh_price());
                intent.putExtra("yuanzhprice", list.get(position).getThPrice());
                intent.putExtra("zh_pic",list.get(position).getZh_pica());
                // Starting from the adapter's Context means the Context must be able to start
                // activities, such as an Activity.
                context.startActivity(intent);
            }
        });

        // The button takes its own clicks, so a press here does not also trigger the row listener;
        // both handlers send the same extras.
        holder.btqg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,TwoPreferredMarketDetailActivity.class);
                intent.putExtra("aa","0");
                intent.putExtra("a","1");
                intent.putExtra("gaozhiyuan",list.get(position).getStock());
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("url", list.get(position).getUrl());
                intent.putExtra("yunfei", list.get(position).getThPrice());
                intent.putExtra("otype", list.get(position).getZh_name());
                intent.putExtra("zhprice",list.get(position).getZh_price());
                intent.putExtra("yuanzhprice", list.get(position).getThPrice());
                intent.putExtra("zh_pic",list.get(position).getZh_pica());
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    /**
     * Caches the row's child views so they are looked up once per inflated row.
     */
    class ViewHolder {

        private ImageView imagett;
        private TextView tename, texjia, teyjia;
        private Button btqg;
    }
}
