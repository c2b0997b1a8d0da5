/*
 * Lists the user's orders from MePreferredEntity as rows of time, type, order number, item count
 * and price. getView inflates item_me_preferred once per row, keeps its TextViews in a tagged
 * ViewHolder, and rebinds all five on every call. The price passes through two MathUtils rounding
 * helpers before it gets the currency sign.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;

import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.MePreferredEntity;

import java.util.List;

public class MePreferredAdapter extends BaseAdapter {

    private Context context;
    private List<MePreferredEntity> list;

    public MePreferredAdapter(Context context, List<MePreferredEntity> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {

        return list.size( );
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null) {
            // Inflated once per new row, after which the row is reused through its tag.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_me_preferred, null);
            viewHolder=new ViewHolder();
            viewHolder.item_preferred_time=(TextView) convertView.findViewById(R.id.item_preferred_time);
            viewHolder.item_preferred_type=(TextView) convertView.findViewById(R.id.item_preferred_type);
            viewHolder.item_preferred_orderid=(TextView) convertView.findViewById(R.id.item_preferred_orderid);
            viewHolder.item_preferred_number=(TextView) convertView.findViewById(R.id.item_preferred_number);
            viewHolder.item_preferred_price=(TextView) convertView.findViewById(R.id.item_preferred_price);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // All five fields are rewritten on each bind, so recycled rows never keep stale text.
        viewHolder.item_preferred_time.setText(list.get(position).getZh_time());
        viewHolder.item_preferred_type.setText(list.get(position).getCc());
        // The order number gets the "订单号：" prefix, and the count gets the "件商品" suffix. For
        // example, a zh_num of 2 shows "2件商品".
        viewHolder.item_preferred_orderid.setText("订单号："+list.get(position).getZh_orders());
        viewHolder.item_preferred_number.setText(list.get(position).getZh_num()+"件商品");
        // Zh_moneys is converted with Double.valueOf and rounded through MathUtils.round with a
        // scale of 2. The result is turned back into a string for MathUtils.round2, and round2's
        // output is shown after "￥".
        Double dbl = MathUtils.round(Double.valueOf(list.get(position).getZh_moneys()), 2);
        viewHolder.item_preferred_price.setText("￥"+ MathUtils.round2(dbl+""));
        return convertView;
    }
    public class ViewHolder{
        private TextView item_preferred_time;
        private TextView item_preferred_type;
        private TextView item_preferred_orderid;
        private TextView item_preferred_number;
        private TextView item_preferred_price;
    }
}
