/*
 * Shows the user's collected shops as rows with picture, name, address, category, review count and
 * star rating. As an ArrayAdapter it keeps the list passed in and serves entities through getItem.
 * getView inflates item_first_shop_list itself, caches the row's views in a tagged ViewHolder, and
 * rebinds the displayed fields on every call. Images go through the ImageLoader instance held in a
 * field.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.MeShopCollectionEntity;

import java.util.List;

public class MeShopCollectionAdapter extends
        ArrayAdapter<MeShopCollectionEntity> {
    /**
     * Taken once per adapter from the ImageLoader singleton. That singleton must already be
     * initialized with a configuration before displayImage is called.
     */
    private ImageLoader loader = ImageLoader.getInstance();
    private Context context;
    public MeShopCollectionAdapter(Context context,
            List<MeShopCollectionEntity> datas, int textViewResourceId) {
        // ArrayAdapter keeps datas, so getCount and getItem read from that same list.
        super(context, textViewResourceId, datas);
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Uses getContext(), which is the context ArrayAdapter stored from the constructor.
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_first_shop_list, null);
            holder = new ViewHolder();
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);
            holder.item_index_shop_img = (ImageView) convertView.findViewById(R.id.item_index_shop_img);
            holder.item_index_shop_distance = (TextView) convertView.findViewById(R.id.item_index_shop_distance);
            holder.merchant_details = (RelativeLayout) convertView.findViewById(R.id.merchant_details);
            holder.item_fitst_is_top = (ImageView) convertView.findViewById(R.id.item_fitst_is_top);
            holder.item_first_shop_num = (TextView) convertView.findViewById(R.id.item_first_shop_num);
            holder.item_first_shop_list_rat = (RatingBar) convertView.findViewById(R.id.item_first_shop_list_rat);
            // Stores the holder so a recycled row skips all of the lookups above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem comes from ArrayAdapter and returns the entity at this position in the list
        // given to the constructor.
        MeShopCollectionEntity item = getItem(position);
        // getPoints comes from ImageLoaderUtil and supplies the display options for this image.
        loader.displayImage(item.getZh_pic(), holder.item_index_shop_img,ImageLoaderUtil.getPoints());
        holder.shop_name.setText(item.getZh_name());
        holder.shop_address.setText(item.getZh_address());
        // The distance view shows getCat_type.
        holder.item_index_shop_distance.setText(item.getCat_type());
        // The review count gets the "评价" suffix. For example, a zh_zmun of 12 shows "12评价".
        holder.item_first_shop_num.setText(item.getZh_zmun()+"评价");
        // The star rating is set directly from getZh_omun.
        holder.item_first_shop_list_rat.setRating(item.getZh_omun());
        return convertView;
    }

    private class ViewHolder {
        public TextView shop_name;
        public TextView shop_address;
        public ImageView item_index_shop_img;
        public TextView item_index_shop_distance;
        public RelativeLayout merchant_details;
        public ImageView item_fitst_is_top;
        public TextView item_first_shop_num;
        public RatingBar item_first_shop_list_rat;
    }

}
