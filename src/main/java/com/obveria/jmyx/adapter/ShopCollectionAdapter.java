/*
 * Lists collected shop items, each with an image, a name, a price and plus and minus controls that
 * change a per-item count stored on the entity itself. getView fills a recycled or new row and
 * shows the minus button and count only when the count is above zero. Each tap updates the
 * entity's count, redraws the list with notifyDataSetChanged, and then tells the optional
 * OnSizeChangeLis the item's cid, its position, the tapped view and the change. The count lives in
 * the list entries, so the caller's list reflects every tap.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.ShopCollectionEntity;

import java.util.List;

public class ShopCollectionAdapter extends BaseAdapter {
    private List<ShopCollectionEntity> list;
    private Context context;
    /**
     * Shared field that is overwritten on every getView call; the click handlers read the list by
     * position, not this field.
     */
    ViewHolder holder = null;
    private int number = 0;
    private OnSizeChangeLis listener = null;

    public ShopCollectionAdapter(Context context, List<ShopCollectionEntity> list) {
        this.list = list;
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Row views are inflated and looked up only for a new row; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_preferr_right, null);
            holder = new ViewHolder();
            holder.item_pregerr_right_img = (ImageView) convertView.findViewById(R.id.item_pregerr_right_img);
            holder.add = (ImageView) convertView.findViewById(R.id.item_pregerr_right_add);
            holder.item_pregerr_right_name = (TextView) convertView.findViewById(R.id.item_pregerr_right_name);
            holder.item_pregerr_right_pic = (TextView) convertView.findViewById(R.id.item_pregerr_right_pic);
            holder.jian = (ImageView) convertView.findViewById(R.id.item_pregerr_right_jian);
            holder.num = (TextView) convertView.findViewById(R.id.item_preferr_right_nul);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(list.get(position).getZh_pica(), holder.item_pregerr_right_img, ImageLoaderUtil.getPoints());
        holder.item_pregerr_right_name.setText(list.get(position).getZh_name());
        // Shown as "￥" followed by the price text after rounding by MathUtils.round2.
        holder.item_pregerr_right_pic.setText("￥" + MathUtils.round2("" + list.get(position).getZh_price()));
        // A count of zero or less hides the minus button and the count, so only plus shows: for
        // example, count 0 shows plus only, and count 2 shows minus and "2".
        if (list.get(position).getNum() <= 0) {
            holder.jian.setVisibility(View.GONE);
            holder.num.setVisibility(View.GONE);
        } else {
            holder.jian.setVisibility(View.VISIBLE);
            holder.num.setVisibility(View.VISIBLE);
            holder.num.setText("" + list.get(position).getNum());
        }
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the entity in place, then redraws so that the minus button and count
                // appear after the first tap from 0.
                list.get(position).setNum(list.get(position).getNum() + 1);
                notifyDataSetChanged();
                if (listener != null) {
                    // Plus reports a change of 1 with isbtn true.
                    listener.onSizeChange(list.get(position).getCid(), position, v, 1, true);
                }
            }
        });
        holder.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below 0: a positive count drops by one, and anything else
                // is reset to 0. The listener still receives -1 and false in both cases.
                if (list.get(position).getNum() > 0) {
                    list.get(position).setNum(list.get(position).getNum() - 1);
                } else {
                    list.get(position).setNum(0);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSizeChange(list.get(position).getCid(), position, v, -1, false);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private ImageView item_pregerr_right_img, add, jian;
        private TextView item_pregerr_right_name, item_pregerr_right_pic, num;
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void setOnSizeChangeLis(OnSizeChangeLis listener) {
        this.listener = listener;
    }

    /**
     * Receives the item's cid, its position, the tapped view, the change (1 for plus, -1 for
     * minus) and true for plus or false for minus.
     */
    public interface OnSizeChangeLis {
        public void onSizeChange(String cid, int position, View v, int number, boolean isbtn);
    }
}
