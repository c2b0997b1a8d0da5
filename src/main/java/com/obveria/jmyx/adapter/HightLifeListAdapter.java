/*
 * Fills a list of shops from HightLifeEntity items, one item_first_shop_list row per entry.
 * getView inflates a row only when the list hands it no recycled view, and caches that row's child
 * views in a ViewHolder stored as the row's tag. On every call it then binds the entity's picture,
 * name, address, category text, review count, rating and top flag into those cached views.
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
import com.obveria.jmyx.entity.HightLifeEntity;

import java.util.List;

public class HightLifeListAdapter extends ArrayAdapter<HightLifeEntity> {
	private ImageLoader loader = ImageLoader.getInstance();

	private Context context;
	public HightLifeListAdapter(Context context,List<HightLifeEntity> objects, int resource) {
		super(context, resource, objects);
		this.context=context;
	}

	public View getView(final int pos, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so the findViewById lookups run once
		// per inflated row. Recycled rows get their holder back from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_first_shop_list, null);
			holder = new ViewHolder();
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.shop_address=(TextView) convertView.findViewById(R.id.shop_address);
			holder.item_index_shop_img=(ImageView) convertView.findViewById(R.id.item_index_shop_img);
			holder.item_index_shop_distance=(TextView) convertView.findViewById(R.id.item_index_shop_distance);
			holder.merchant_details=(RelativeLayout) convertView.findViewById(R.id.merchant_details);
			holder.item_fitst_is_top=(ImageView) convertView.findViewById(R.id.item_fitst_is_top);
			holder.item_first_shop_num=(TextView) convertView.findViewById(R.id.item_first_shop_num);
			holder.item_first_shop_list_rat=(RatingBar) convertView.findViewById(R.id.item_first_shop_list_rat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HightLifeEntity entity = getItem(pos);
		String url=entity.getZh_pica();
		// The picture is loaded asynchronously into the reused ImageView, using the display
		// options returned by ImageLoaderUtil.getPoints().
		loader.displayImage(url,
				holder.item_index_shop_img,
				ImageLoaderUtil.getPoints()
		);
		holder.shop_name.setText(entity.getZh_name());
		holder.shop_address.setText(entity.getZh_address());
		holder.item_index_shop_distance.setText(entity.getCat_type());
		// A review count of 12 shows as "12评价".
		holder.item_first_shop_num.setText(entity.getZh_zmun()+"评价");
		holder.item_first_shop_list_rat.setRating(entity.getZh_omun());
		// Both branches set visibility because a recycled row may still show the badge from the
		// entity it held before. getZh_top() must not be null here, since equals is called on it.
		if(entity.getZh_top().equals("1")){
			holder.item_fitst_is_top.setVisibility(View.VISIBLE);

		}else{
			holder.item_fitst_is_top.setVisibility(View.GONE);

		}



		return convertView;

	}

	private class ViewHolder {
		public TextView shop_name,item_index_shop_distance;
		public TextView shop_address,item_first_shop_num;
		public ImageView item_index_shop_img,item_fitst_is_top;
		public RelativeLayout merchant_details;
		public RatingBar item_first_shop_list_rat;
	}


}
