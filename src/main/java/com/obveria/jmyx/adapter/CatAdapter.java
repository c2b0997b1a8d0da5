/*
 * Shows the shopping cart, one row per PreferredRightListEntity, with name, count, price, image, a
 * check box and plus, minus and delete buttons. Each bean's iscat holds the checked flag. Whenever
 * that flag changes, the adapter sends OnDateChangeLis a signed subtotal and a signed shipping
 * fee, so the caller keeps running totals by adding what it receives. setall applies the same rule
 * to the whole list at once. The plus button also reports to OnUpdateChangeLis, and delete removes
 * the entry from the cart database and asks CartActivity to refresh.
 */
package com.obveria.jmyx.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.CartActivity;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.entity.PreferredRightListEntity;

import java.util.List;

public class CatAdapter extends BaseAdapter {
    private Context context;
    private List<PreferredRightListEntity> list;

    public CatAdapter(Context context, List<PreferredRightListEntity> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Totals are adjusted here directly: the change listener is told about every row whose checked
     * state changes, whether or not it is on screen.
     */
    public void setall(boolean check) {
        // Example: an unchecked row with num 3 and zh_price 19.9 gives a total of 59.7.
        // setall(true) sends +59.7 and +yunfei, and setall(false) on that row once checked sends
        // -59.7 and -yunfei.
        for (int i = 0;i<list.size();i++) {
            PreferredRightListEntity bean = list.get(i);
            // Rows already in the target state send nothing, so calling setall twice does not
            // count any row twice.
            if (bean.iscat() != check) {
                double total = MathUtils.mul(bean.getNum(), bean.getZh_price(), 2);
                dateChangeListener.onDateChange(bean, i, check ? total : -total, check ? bean.getYunfei() : -bean.getYunfei());
            }
            bean.setIscat(check);
        }
        // Redraws the visible rows. Their check boxes are set with the listener detached first, so
        // this does not report the same change again.
        CatAdapter.this.notifyDataSetChanged();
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


    /**
     * Shared by all getView calls, and each call reassigns it before use.
     */
    ViewHolder holder = null;
    /**
     * Scratch value rewritten on each check change; it holds the subtotal of the row toggled last.
     */
    private double sum = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated only for a new row, and reused rows take their cached holder from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cat, null);
            holder = new ViewHolder();
            holder.item_cat_name = (TextView) convertView.findViewById(R.id.item_cat_name);
            holder.item_cat_num = (TextView) convertView.findViewById(R.id.item_cat_num);
            holder.item_cat_pic = (TextView) convertView.findViewById(R.id.item_cat_pic);
            holder.item_cat_rad = (CheckBox) convertView.findViewById(R.id.item_cat_rad);
            holder.item_cat_img = (ImageView) convertView.findViewById(R.id.item_cat_img);
            holder.item_cat_jia = (ImageView) convertView.findViewById(R.id.item_cat_jia);
            holder.item_cat_jian = (ImageView) convertView.findViewById(R.id.item_cat_jian);
            holder.item_cat_del = (ImageView) convertView.findViewById(R.id.item_cat_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.item_cat_name.setText(list.get(position).getZh_name());
        holder.item_cat_num.setText(list.get(position).getNum() + "");
        holder.item_cat_pic.setText("￥" + list.get(position).getZh_price());

        ImageLoader.getInstance().displayImage(list.get(position).getZh_pic(), holder.item_cat_img, ImageLoaderUtil.getPoints());


        // Detaching first matters: a reused row's box still has the listener bound to its old
        // position, and setChecked would fire it and report a subtotal for the wrong row.
        holder.item_cat_rad.setOnCheckedChangeListener(null);
        holder.item_cat_rad.setChecked(list.get(position).iscat());
        holder.item_cat_rad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is updated before reporting, so the listener sees the new state. The
                // subtotal uses the same num times price as setall, so both paths send equal
                // amounts for a row.
                list.get(position).setIscat(isChecked);
                sum = MathUtils.mul(list.get(position).getNum(), list.get(position).getZh_price(), 2);
                if (isChecked) {

                    dateChangeListener.onDateChange(list.get(position), position, sum,list.get(position).getYunfei());

                } else {
                    dateChangeListener.onDateChange(list.get(position), position, -sum,-list.get(position).getYunfei());
                }

            }
        });

        holder.item_cat_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count rises before the redraw. The update listener, if set, gets action 1
                // and flag true; with no listener only the local count changes.
                list.get(position).setNum(list.get(position).getNum() + 1);
                notifyDataSetChanged();

                if (updateChangeListener != null) {
                    updateChangeListener.onUpdateChange(list.get(position), list.get(position).getId(), position, v, 1, true);
                }

            }
        });
        holder.item_cat_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                notifyDataSetChanged();
                // The count never drops below 1; at 1 the row stays at 1.
                if (list.get(position).getNum() > 1) {
                    list.get(position).setNum(list.get(position).getNum() - 1);
                } else {
                    list.get(position).setNum(1);
                    notifyDataSetChanged();
                }
            }
        });
        holder.item_cat_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示").setMessage("确认删除此商品吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the database entry is removed here, not the list item.
                                // CartActivity.cartActivity is a static reference and must be set
                                // when the dialog is confirmed.
                                PreferredApplication.shopCartDb.deleteShopCart(list.get(position).getId());

                                notifyDataSetChanged();
                                CartActivity.cartActivity.update();
                            }
                        }).setNegativeButton("取消", null);
                builder.create().show();

            }
        });


        // This runs after the listener above is installed, but the box already holds this state,
        // so it does not fire onCheckedChanged.
        if (list.get(position).iscat()) {
            holder.item_cat_rad.setChecked(true);
        } else {
            holder.item_cat_rad.setChecked(false);
        }

        return convertView;
    }

    public class ViewHolder {
        private CheckBox item_cat_rad;
        private TextView item_cat_name;
        private TextView item_cat_num;
        private TextView item_cat_pic;
        private ImageView item_cat_img;
        private ImageView item_cat_jia;
        private ImageView item_cat_jian;
        private ImageView item_cat_del;

    }
    /**
     * Gets every checked-state change, and it must be set before any box is toggled or setall
     * runs.
     */
    private OnDateChangeLis dateChangeListener = null;

    //interface
    public interface OnDateChangeLis {
        /**
         * total and yunfei are positive when a row becomes checked and negative when it is
         * cleared, so adding them keeps a running sum.
         */
        public void onDateChange(PreferredRightListEntity bean, int position, double total,double yunfei);
    }

    public void setOnDateChangeLis(OnDateChangeLis dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    private OnUpdateChangeLis updateChangeListener = null;

    //interface
    public interface OnUpdateChangeLis {
        /**
         * The plus button calls this with action 1 and flag true.
         */
        public void onUpdateChange(PreferredRightListEntity bean, String id, int position, View v, int action, boolean flag);
    }

    public void setOnUpdateChangeLis(OnUpdateChangeLis updateChangeListener) {
        this.updateChangeListener = updateChangeListener;
    }
}
