/*
 * Backs a shopping cart list view. Each row shows a product's name, quantity, unit price and
 * image, with a selection checkbox, plus and minus buttons and a delete button. Checking or
 * unchecking a row, one at a time or in bulk through setall, reports the signed change in line
 * total (quantity times price, scale 2) and in freight to the OnDateChangeLis, which keeps the
 * running totals. The quantity buttons change the entity's count in place and report a one-unit
 * step to the OnUpdateChangeLis. Row state lives in the entities, so each bind rereads iscat() and
 * getNum().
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
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.jmyx.fragment.CartFragment;

import java.util.List;

public class FragmentCatAdapter extends BaseAdapter {
    private Context context;
    private List<PreferredRightListEntity> list;
    /**
     * Reassigned on every getView call for the row being bound. It holds no row's state between
     * calls.
     */
    ViewHolder holder = null;
    /**
     * Holds the last computed line total and is overwritten by each checkbox or delete callback
     * before it is used.
     */
    private double sum = 0;
    private OnDateChangeLis dateChangeListener = null;
    private OnUpdateChangeLis updateChangeListener = null;

    public FragmentCatAdapter(Context context, List<PreferredRightListEntity> list){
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
        // The item id is simply the position.
        return i;
    }


    /**
     * Sets every item's flag and rebinds. Each item whose flag changes reports its signed
     * price and freight through the date change listener.
     */
    public void setall(boolean b){
        for (int i = 0; i < list.size(); i++) {
            PreferredRightListEntity preferredRightListEntity = list.get(i);
            // Only items whose flag actually flips are reported, so items that were already
            // checked are not added to the totals a second time.
            if (preferredRightListEntity.iscat() != b && dateChangeListener != null) {
                // Example: quantity 3 at price 12.5 gives 37.5. When b is false it is reported as
                // -37.5, with the freight negated.
                double amount = MathUtils.mul(preferredRightListEntity.getNum(), preferredRightListEntity.getZh_price(), 2);
                dateChangeListener.onDateChange(preferredRightListEntity, i, b ? amount : -amount, b ? preferredRightListEntity.getYunfei() : -preferredRightListEntity.getYunfei());
            }
            preferredRightListEntity.setIscat(b);
        }
        notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        // The first use of a row view inflates it and caches its child views in a ViewHolder tag.
        // Recycled views reuse that tag.
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_cat,null);
            holder = new ViewHolder();

            holder.item_cat_name = (TextView) view.findViewById(R.id.item_cat_name);
            holder.item_cat_num = (TextView) view.findViewById(R.id.item_cat_num);
            holder.item_cat_pic = (TextView) view.findViewById(R.id.item_cat_pic);
            holder.item_cat_rad = (CheckBox) view.findViewById(R.id.item_cat_rad);
            holder.item_cat_img = (ImageView) view.findViewById(R.id.item_cat_img);
            holder.item_cat_jia = (ImageView) view.findViewById(R.id.item_cat_jia);
            holder.item_cat_jian = (ImageView) view.findViewById(R.id.item_cat_jian);
            holder.item_cat_del = (ImageView) view.findViewById(R.id.item_cat_del);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.item_cat_name.setText(list.get(position).getZh_name());
        holder.item_cat_num.setText(list.get(position).getNum()+"");
        // The price is shown as a currency sign followed by the double's string form.
        holder.item_cat_pic.setText("￥"+list.get(position).getZh_price()+"");

        ImageLoader.getInstance().displayImage(list.get(position).getZh_pic(), holder.item_cat_img, ImageLoaderUtil.getPoints());

        // Clearing the listener first stops the setChecked below from firing a listener left on a
        // recycled view. That listener would report a price change for the row the view showed
        // before.
        holder.item_cat_rad.setOnCheckedChangeListener(null);
        holder.item_cat_rad.setChecked(list.get(position).iscat());
        holder.item_cat_rad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                list.get(position).setIscat(isChecked);
                // The total is recomputed at the moment of the toggle, so any quantity change made
                // since binding is included.
                sum = MathUtils.mul(list.get(position).getNum(), list.get(position).getZh_price(), 2);
                //如果已选中则传递新增的价格
                if(isChecked){
                    dateChangeListener.onDateChange(list.get(position), position, sum, list.get(position).getYunfei());
                }else{
                    dateChangeListener.onDateChange(list.get(position), position, -sum, -list.get(position).getYunfei());
                }
            }
        });

        holder.item_cat_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count grows by one inside the entity, and rebinding shows the new value. The
                // update listener receives +1 and add=true.
                list.get(position).setNum(list.get(position).getNum() + 1);
                notifyDataSetChanged();
                //调用自定义更新接口
                if(updateChangeListener!=null) {
                    updateChangeListener.onUpdateChange(list.get(position), list.get(position).getId(), position, view, 1, true);
                }
            }
        });
        holder.item_cat_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyDataSetChanged();
                // Above 1, the count drops by one. At 1 or below it is set to 0 instead of going
                // negative, so 1 becomes 0. In both cases the listener receives -1 and add=false.
                if(list.get(position).getNum()>1){
                    list.get(position).setNum(list.get(position).getNum()-1);
                    //更新该商品
                    if(updateChangeListener!=null) {
                        updateChangeListener.onUpdateChange(list.get(position), list.get(position).getId(), position, view, -1, false);
                    }
                }else{
                    list.get(position).setNum(0);
                    notifyDataSetChanged();
                    //调用自定义更新接口
                    if(updateChangeListener!=null) {
                        updateChangeListener.onUpdateChange(list.get(position), list.get(position).getId(), position, view, -1, false);
                    }
                }

            }
        });

        holder.item_cat_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On confirm, a checked item's price and freight are reported as negative, and the row is
                // deleted from shopCartDb by id. The entry itself stays in list.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示").setMessage("确认删除此商品吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //计算好因此而减少的价格
                        sum = MathUtils.mul(list.get(position).getNum(), list.get(position).getZh_price(), 2);
                        // Only a checked item is counted in the totals, so its amount is
                        // subtracted only in that case.
                        if(list.get(position).iscat()) {
                            dateChangeListener.onDateChange(list.get(position), position, -sum, -list.get(position).getYunfei());
                        }
                        //从数据库中删除
                        PreferredApplication.shopCartDb.deleteShopCart(list.get(position).getId());
                        //刷新界面
                        notifyDataSetChanged();
                    // A static reference to the cart screen, refreshed after the database row has
                    // been deleted.
                    CartFragment.cartActivity.update();
                    }
                }).setNegativeButton("取消", null);
                builder.create().show();
            }
        });

        // The box was set to iscat() before the listener was attached above, so this call
        // does not change its state and does not fire the listener.
        if(list.get(position).iscat()){
            holder.item_cat_rad.setChecked(true);
        }else{
            holder.item_cat_rad.setChecked(false);
        }






        return view;
    }

    public class ViewHolder{
        private TextView item_cat_name;  //商品名
        private TextView item_cat_num;   //商品数量
        private TextView item_cat_pic;   //商品价格
        private CheckBox item_cat_rad;   //商品是否被选中
        private ImageView item_cat_img;  //商品照片
        private ImageView item_cat_jia;   //商品数量加号
        private ImageView item_cat_jian;  //商品数量减号
        private ImageView item_cat_del;   //商品删除
    }

    /**
     * Must be set before any row is toggled or deleted, because those callbacks call it directly.
     * setall skips reporting while it is null.
     */
    public void setOnDateChangeLis(OnDateChangeLis dateChangeLis){
        this.dateChangeListener = dateChangeLis;
    }

    public void setOnUpdateChangeLis(OnUpdateChangeLis onUpdateChangeLis){
        this.updateChangeListener = onUpdateChangeLis;
    }

    /**
     * Receives signed changes: a positive sum and fee when an item becomes checked, and negative
     * ones when it is unchecked or a checked item is deleted.
     */
    public interface OnDateChangeLis{
        public void onDateChange(PreferredRightListEntity preferredRightListEntity, int position, double sum, double fee);
    }

    /**
     * num is the quantity step, +1 or -1, and add is true only for the plus button. The entity
     * already holds the new count when this is called.
     */
    public interface OnUpdateChangeLis{
        public void onUpdateChange(PreferredRightListEntity preferredRightListEntity,String id, int pos, View v, int num, boolean add);
    }
}
