/*
 * Builds square picture tiles for a grid from local file paths. Each row is a new 110 by 110 dp
 * ImageView. Paths containing "camera_default" get a fixed add icon. All other paths are loaded
 * from disk by the image loader, with display options created once per adapter.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.ScreenUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveria.jmyx.R;

import java.util.List;

public class ChatGridImageAdaptera extends ArrayAdapter<String> {
	private Context mContext;

	DisplayImageOptions options;

	public ChatGridImageAdaptera(Context context, int resource, List<String> list) {
		super(context, resource, list);
		this.mContext = context;
		// One options object serves all rows: stub, empty and error drawables, memory and disk
		// caching, and in-sample scaling with RGB_565 to cut bitmap memory.
		options = new DisplayImageOptions.Builder()    
				.showImageOnLoading(R.drawable.ic_stub) 
				.showImageForEmptyUri(R.drawable.ic_empty) 
				.showImageOnFail(R.drawable.ic_error) 
				.cacheInMemory(true) 
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) 
				.cacheOnDisk(true) 
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.build(); 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String path = getItem(position);

		// The recycled convertView is ignored, so every bind allocates a fresh view.
		ImageView imageView = new ImageView(mContext);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) ScreenUtils.dpToPx(mContext,110), (int) ScreenUtils.dpToPx(mContext,110));
		
		imageView.setLayoutParams(lp);
		
		// The marker check needs a non-null path, or contains throws.
		if(path.contains("camera_default")){
			imageView.setImageResource(R.mipmap.issue_add_sel);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}else{
			  ImageLoader.getInstance().displayImage("file://"+path, imageView,options); 
			  imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		return imageView;
	}
	
}
