/*
 * Fills a three-column grid with category images, one item_indexmiddle cell per FirstClassEntity.
 * getView reuses a recycled cell's holder from its tag when one exists. On each call it resizes
 * the image from the current screen width and then loads the category image into it.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.entity.FirstClassEntity;

import java.util.List;

public class IndexGridViewAdapter extends BaseAdapter {
    private Context context;
    List<FirstClassEntity> firstClassEntities;
    private int width;
    private ViewGroup.LayoutParams layoutParams ;
    public IndexGridViewAdapter(Context context, List<FirstClassEntity> listEntity) {

        this.context = context;
        this.firstClassEntities = listEntity;
    }

    @Override
    public int getCount() {
        return firstClassEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return firstClassEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only newly inflated cells look up the ImageView, and recycled cells take it from the
        // holder stored in their tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_indexmiddle, null);
            holder = new ViewHolder();
            holder.iv_list_head = (ImageView) convertView.findViewById(R.id.iv_list_head);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

            // 三列，高度按宽度的1.07倍
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            width = display.getWidth();

            layoutParams = holder.iv_list_head.getLayoutParams();
            // One gap of dip2px(context,5) pixels is taken off the full width before it is divided
            // by three. With a 1080-pixel screen and a 15-pixel gap the width is (1080 - 15) / 3 =
            // 355, and the height is (int)(355 * 1.07) = 379, because the cast drops the fraction.
            layoutParams.width = (width - AppAction.dip2px(context,5)) / 3;
            layoutParams.height = (int) (layoutParams.width * 1.07) ;
            holder.iv_list_head.setLayoutParams(layoutParams);


        // No display options are passed here, so the loader's default options apply.
        ImageLoader.getInstance().displayImage(firstClassEntities.get(position).getCateImage(), holder.iv_list_head);

        return convertView;
    }
    private class ViewHolder {
        private ImageView iv_list_head;

    }
}
