/*
 * Fills read-only rows for an order being submitted, showing each item's name, quantity and price.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag and sets all three
 * texts on every call.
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
import com.obveria.jmyx.entity.PreferredRightListEntity;

import java.util.List;

public class SubmitOrderAdapter extends BaseAdapter {
    private List<PreferredRightListEntity> list;
    private Context context;

    public SubmitOrderAdapter(Context context, List<PreferredRightListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflate and find the views only when no recycled row is offered.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_submit_list, null);
            holder = new ViewHolder();
            holder.item_submit_name = (TextView) view.findViewById(R.id.item_submit_name);
            holder.item_submit_number = (TextView) view.findViewById(R.id.item_submit_number);
            holder.item_submit_pic = (TextView) view.findViewById(R.id.item_submit_pic);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.item_submit_name.setText(list.get(i).getZh_name());
        // A count of 3 is shown as "x3".
        holder.item_submit_number.setText("x" + list.get(i).getNum());
        // The price is rounded by MathUtils.round2 and followed by "元".
        holder.item_submit_pic.setText(MathUtils.round2("" + list.get(i).getZh_price()) + "元");
        return view;
    }

    public class ViewHolder {
        private TextView item_submit_name, item_submit_number, item_submit_pic;
    }

}
