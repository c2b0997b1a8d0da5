/*
 * Lists the chosen goods on an order summary, one item_submit_list row per
 * HightLifeOrderEntity.son, showing each item's name, quantity and price. It only reads the items
 * it is given and never changes them or the list. Rows are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.HightLifeOrderEntity;

import java.util.List;

public class HightLifeSubmitAdapter extends BaseAdapter {
    private List<HightLifeOrderEntity.son> list;
    private Context context;

    public HightLifeSubmitAdapter(Context context, List<HightLifeOrderEntity.son> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The child lookups run only for newly inflated rows, and recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_submit_list, null);
            holder = new ViewHolder();
            holder.item_submit_name = (TextView) convertView.findViewById(R.id.item_submit_name);
            holder.item_submit_number = (TextView) convertView.findViewById(R.id.item_submit_number);
            holder.item_submit_pic = (TextView) convertView.findViewById(R.id.item_submit_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_submit_name.setText(list.get(position).getZh_name());
        // A count of 3 shows as "×3". The price is the item's value followed by 元, so a price of
        // 12.5 shows as "12.5元".
        holder.item_submit_number.setText("×"+list.get(position).getNum());
        holder.item_submit_pic.setText(list.get(position).getZh_price()+"元");

        return convertView;
    }

    public class ViewHolder {
        private TextView item_submit_name;
        private TextView item_submit_number;
        private TextView item_submit_pic;
    }
}
