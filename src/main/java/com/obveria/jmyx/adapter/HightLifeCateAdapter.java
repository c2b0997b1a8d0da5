/*
 * Lists categories in a side list where one row at a time, chosen by position, is drawn as
 * selected. selectPos starts at 0, so the first row is selected until a click or setSelect moves
 * the selection. A row click, handled only when a listener is set, reports the position and
 * category id and then selects that row, which rebinds every row.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.HightLifeOrderEntity;

import java.util.List;

public class HightLifeCateAdapter extends ArrayAdapter<HightLifeOrderEntity> {

    /**
     * The position of the highlighted row. 0 highlights the first row before any click.
     */
    private int selectPos = 0;
    private OnItemClickLis listener = null;
    public HightLifeCateAdapter(Context context, List<HightLifeOrderEntity> list){
        super(context, 0, list);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // Views are recycled through a ViewHolder tag that holds the name text and the class_view
        // child.
        if(view==null){
            holder = new ViewHolder();

            view = LayoutInflater.from(getContext()).inflate(R.layout.item_preferred_one_list, null);
            holder.item_takeout_dish_cate = (TextView) view.findViewById(R.id.class_name);
            holder.view = view.findViewById(R.id.class_view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        final HightLifeOrderEntity orderEntity = getItem(position);
        holder.item_takeout_dish_cate.setText(orderEntity.getCate_name());

        //设置选中状态
        if(selectPos==position){
            //选中状态
            view.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            // The selected row gets a white background and the others get item_left_text_bg. The
            // text stays black and class_view stays hidden in both cases, so only the background
            // marks the selection.
            holder.item_takeout_dish_cate.setTextColor(getContext().getResources().getColor(R.color.black));
            holder.view.setVisibility(View.GONE);
            selectPos = position;
        }else{
            //非选中状态
            view.setBackgroundColor(getContext().getResources().getColor(R.color.item_left_text_bg));
            holder.item_takeout_dish_cate.setTextColor(getContext().getResources().getColor(R.color.black));
            holder.view.setVisibility(View.GONE);
        }
        //监听
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onItemClick(position, orderEntity.getId());
                    // Selection moves only after the listener has been told. With no listener set,
                    // a click neither reports nor selects.
                    setSelect(position);
                }
            }
        });
        return view;
    }

    /**
     * Changes the highlighted row and rebinds every row. A value that matches no position leaves
     * no row highlighted.
     */
    public void setSelect(int select){
        selectPos = select;
        notifyDataSetChanged();
    }
    private class ViewHolder{
        private TextView item_takeout_dish_cate;
        private View view;
    }
    public void setOnItemClick(OnItemClickLis onItemClick){
        this.listener = onItemClick;
    }
    public interface OnItemClickLis{
        /**
         * Receives the clicked row's position and its category id string.
         */
        public void onItemClick(int position, String id);
    }
}
