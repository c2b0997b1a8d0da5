/*
 * Shows a grid of local image file paths in square cells, each with a checkbox that removes its
 * image. A path containing DEFAULT_ADD marks the add-picture cell, which has no checkbox. Each
 * getView inflates a new cell and sizes its image from the display width. Checking a box edits the
 * list passed to the constructor and rebinds. The add-picture entry is put back first when the
 * list has at least three entries and lacks it.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveria.jmyx.R;

import java.util.List;

public class GridImageAdapter extends ArrayAdapter<String> {

    protected LayoutInflater mInflater;
    /**
     * The marker for the add-picture entry. Any path containing this text is treated as that
     * entry.
     */
    public static final String DEFAULT_ADD = "camera_default";
    /**
     * Image options are built once and shared by every cell.
     */
    DisplayImageOptions options;
    private List<String> list;
    private Context mContext;
    private boolean visible = true;


    public GridImageAdapter(Context context, int textViewResourceId, List<String> list) {
        super(context, textViewResourceId, list);
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        //图片显示选项
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty)  // 设置图片Uri为空或是错误的时候显示的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)  // 设置图片以如何的编码方式显示
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型//
                .build();//构建完成
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final String item = list.get(position);
        // A new cell is inflated on every call without reusing the passed view, so the tag set
        // below is never read back.
        View mRelativeLayout = mInflater.inflate(R.layout.chargrid_child_item, null);
        //将CheckBox的实例添加到了ViewHolder中
        ViewHolder holder = new ViewHolder();
        holder.mImageView = (ImageView) mRelativeLayout.findViewById(R.id.child_image1);
        holder.mCheckBox = (CheckBox) mRelativeLayout.findViewById(R.id.child_checkbox1);
        mRelativeLayout.setTag(holder);

        // 设置适配器image宽高
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();       //获取显示属性对象
        int width = display.getWidth();                                 //使用getWidth()方法获取宽度
        android.widget.FrameLayout.LayoutParams LayoutParams = new android.widget.FrameLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each cell is a fifth of the display width minus 20 pixels. For example, a display 1080
        // pixels wide gives squares of 196 pixels.
        int size = width / 5 - 20;
        LayoutParams.height = size;
        LayoutParams.width = size;
        holder.mImageView.setLayoutParams(LayoutParams);

        //显示图片
        ImageLoader.getInstance().displayImage("file://" + item, holder.mImageView, options);
        holder.mCheckBox.setVisibility(View.VISIBLE);

        // 添加图片的占位项不显示删除勾选框
        if (item.contains(DEFAULT_ADD)) {
            holder.mImageView.setBackgroundResource(R.mipmap.add_pic);
            holder.mCheckBox.setVisibility(View.GONE);
        }
        holder.mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: three picked images and no add entry give a four-entry list with the
                // add entry last. The checked image is then removed, leaving two images and the
                // add entry. remove(int) drops an item by index, so position must still point at
                // this item.
                if (list.size() >= 3 && list.contains(DEFAULT_ADD) == false) {
                    list.add(DEFAULT_ADD);
                }
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        return mRelativeLayout;
    }

    public class ViewHolder {
        public ImageView mImageView;
        public CheckBox mCheckBox;
    }

}
