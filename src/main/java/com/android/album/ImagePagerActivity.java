/*
 * Shows a swipeable full-screen gallery of image entries passed in the launching intent, and lets
 * the user either delete entries or save the current image to external storage. onCreate reads the
 * list, start page and delete flag, and builds one set of display options that both the pager
 * adapter and the download use. A page-change listener keeps pagerPosition and the "n of m"
 * indicator in step with the pager. The inner adapter shares the activity's list, runs each entry
 * through getUrl and loads it with the image loader, adding zoom gestures once it has loaded. The
 * back button, the back key and deleting the last entry all go through returnList, which hands the
 * possibly shortened list back as the result.
 */
package com.android.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.example.universalimageloader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览
 */
public class ImagePagerActivity<T> extends Activity {

    /**
     * Extra key for the entries; it is read with getStringArrayList, so callers must put a string
     * ArrayList, and returnList sends the list back under the same literal.
     */
    public  final static  String PATH_URL="dataList";

    /**
     * Extra key for the index of the first page shown; it defaults to 0 when absent.
     */
    public  final static  String BEGIN_POSITION="position";

    /**
     * Extra key; when true the delete button is shown and the download button hidden, otherwise
     * the reverse.
     */
    public static final String CAN_DELETE = "canDelete";

    /**
     * Bundle key used only across recreation, to restore the page the user was on.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Folder for saved images, built once from the external storage root when the class loads; it
     * is public and non-final, so other code can point it elsewhere.
     */
    public static String DEFAULT_ALBUM_DOWN_FOLDER=Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "oto_image" + File.separator;

    /**
     * Each entry's toString() must give a URL or a bare file path; the adapter holds this same
     * list, so a removal here reaches the pager after notifyDataSetChanged.
     */
    private ArrayList<T> imageUrls;  // 数据集

    /**
     * Set to the activity itself at construction and used for the Toasts in the download
     * callbacks.
     */
    private Context context=this;

    private DisplayImageOptions options;

    private ViewPager pager;

    /**
     * Written by onPageSelected; the download button uses it to pick the entry to save.
     */
    private int pagerPosition;  // 当前选中的位置

    private TextView indicator; // 页面标题

    private ImageView back_btn; // 返回按钮

    /**
     * Replaced each time a page finishes loading, so it refers only to the most recently loaded
     * image.
     */
    private PhotoViewAttacher mAttacher; // 图片手势操作

    private ImageView deleteBtn; // 删除按钮

    private ImageView down_btn; // 下载按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);

        // 数据集、是否能删除、起始位置
        Bundle bundle=this.getIntent().getExtras();
        // The list is read as strings whatever T is. The launching intent must carry extras, since
        // the bundle is used without a null check.
        imageUrls=(ArrayList<T>)bundle.getStringArrayList(PATH_URL);
        boolean canDelete=bundle.getBoolean(CAN_DELETE,false);
        pagerPosition = bundle.getInt(BEGIN_POSITION, 0);

        // 恢复保存的位置
        if (savedInstanceState != null) {
            // Saved state takes precedence over the intent's start position when the activity is
            // recreated.
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Image 配置
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        pager = (ViewPager) findViewById(R.id.pager);

        // 配置适配器
        final ImagePagerAdapter adapter=new ImagePagerAdapter(imageUrls);

        // 页面标题
        indicator = (TextView) findViewById(R.id.indicator);

        // The first text shows page 1 of the count; from then on only the listener below and the
        // delete handler change it.
        CharSequence text = getString(R.string.viewpager_indicator, 1, adapter.getCount());
        indicator.setText(text);
        // 页面监听
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 设置标题
                pagerPosition=position;
                // Pager positions start at 0 and the indicator at 1, so position 2 of 5 entries is
                // shown as 3 of 5.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, adapter.getCount());
                indicator.setText(text);
            }
        });
        pager.setAdapter(adapter);
        // The listener is registered before this jump, so any selection event from it reaches the
        // listener.
        pager.setCurrentItem(pagerPosition);

        deleteBtn = (ImageView) findViewById(R.id.delete_btn);
        down_btn = (ImageView) findViewById(R.id.down_btn);


        // Only one of the two action buttons stays visible.
        if ((canDelete)) {
            down_btn.setVisibility(View.GONE);
            // 删除按钮
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 移除当前项
                    int position = pager.getCurrentItem();
                    // The removal changes the list the adapter shares; getItemPosition returns
                    // POSITION_NONE, so the pager rebuilds its pages.
                    imageUrls.remove(position);
                    adapter.notifyDataSetChanged();

                    // 设置标题
                    CharSequence text = getString(R.string.viewpager_indicator, pager.getCurrentItem() + 1, adapter.getCount());
                    // This reads the current item after the data change, which the pager keeps
                    // inside the new range: deleting index 2 of 3 entries moves the pager to index
                    // 1 and shows 2 of 2.
                    indicator.setText(text);

                    // 没数据了 就退出
                    if (adapter.getCount() == 0) {
                        // Once every entry is deleted, the activity finishes and returns the empty
                        // list.
                        returnList();
                    }
                }
            });
        } else {
            deleteBtn.setVisibility(View.GONE);
            // Download applies only when deleting is off.
            down_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pagerPosition is kept current by onPageSelected. The entry is passed
                    // through getUrl, as the pager displays it.
                    downImage(getUrl(imageUrls.get(pagerPosition).toString()));
                }
            });
        }


        // 退出按钮
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnList();
            }
        });
    }

    private String getUrl(String url) {
        String url_path = "";
        String upperUrl = url.toUpperCase();
        if (upperUrl.startsWith("HTTP") || upperUrl.startsWith("FILE")) {
            url_path = url;
        } else {
            url_path = "file://" + url;
        }
        return url_path;
    }

    // 返回和刷新数据
    private void returnList() {
        // The list goes back under "dataList", the same key as PATH_URL, so the caller reads it
        // with the key it used to launch this screen.
        Intent mIntent = new Intent();
        mIntent.putExtra("dataList", imageUrls);
        setResult(RESULT_OK, mIntent);
        finish();
    }



    // 保存当前位置
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saves the pager's own current item, which equals pagerPosition after any
        // onPageSelected.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // returnList sets the result and calls finish; the event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnList();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 下载图片
    private void downImage(final String downUrl) {
        // loadImage fetches a bitmap without a target view and reuses the same options, including
        // the disk cache, so an image already shown in the pager can come from the cache.
        ImageLoader.getInstance().loadImage(downUrl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Toast.makeText(context, "下载图片，请稍后...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Toast.makeText(context, "图片下载取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                String fileName = downUrl.lastIndexOf(File.separator) == -1 ? downUrl : downUrl.substring(downUrl.lastIndexOf(File.separator) + 1);
                File targetFile = new File(DEFAULT_ALBUM_DOWN_FOLDER, fileName);
                // The folder is created on the first save, and an existing file with the same name
                // is deleted before it is rewritten.
                targetFile.getParentFile().mkdirs();
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(targetFile);
                    // The bitmap is always written as PNG whatever the source format; PNG is
                    // lossless, so Bitmap.compress ignores the quality value 90.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                    Toast.makeText(context, "图片已经保存到：oto_image文件夹", Toast.LENGTH_LONG).show();
                    // The return skips the failure Toast below, and the finally block still runs.
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached only after one of the exceptions above was caught.
                Toast.makeText(context, "图片下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Toast.makeText(context, "图片下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 内部Adapter
    private class ImagePagerAdapter<T> extends PagerAdapter {

        /**
         * This is the same list object as imageUrls, passed in by onCreate.
         */
        private List<T> images; // 内部带泛型，类使用到的泛型  单独使用在自己的泛型
        private LayoutInflater inflater;

        ImagePagerAdapter(List<T> images) {
            this.images = images;
            // Uses the enclosing activity's inflater.
            inflater = getLayoutInflater();
        }

        /**
         * Removes the page view that instantiateItem returned as its key object.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // The count reads the shared list directly, so it reflects a deletion as soon as
            // notifyDataSetChanged is called.
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The layout is inflated without attaching it, because it is added by hand before
            // being returned.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // Entries are normalized by getUrl, the same way the download button does it.
            ImageLoader.getInstance().displayImage(getUrl(images.get(position).toString()), imageView, options, new SimpleImageLoadingListener() {

                // 加载之前
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                // 加载失败
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = "下载失败";
                    // Maps the loader's failure type to a short message; IO_ERROR and
                    // NETWORK_DENIED share the same text.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "下载失败";
                            break;
                        case DECODING_ERROR:
                            message = "格式错误";
                            break;
                        case NETWORK_DENIED:
                            message = "下载失败";
                            break;
                        case OUT_OF_MEMORY:
                            message = "图片太大";
                            break;
                        case UNKNOWN:
                            message = "加载错误";
                            break;
                        default:
                            message = null;
                            break;
                    }
                    Toast.makeText(ImagePagerActivity.this, message, Toast.LENGTH_SHORT).show();

                    spinner.setVisibility(View.GONE);
                }

                // 加载完成 使用图片浏览
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);

                    // 图片手势视图，点击图片关闭页面
                    mAttacher =new PhotoViewAttacher(imageView);
                    // The attacher is created only after the bitmap arrives, so zooming acts on
                    // the loaded image. Tapping the photo calls finish directly without going
                    // through returnList.
                    mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener()
                    {
                        @Override
                        public void onPhotoTap(View tappedView, float x, float y)
                        {
                            finish();
                        }
                    });
                    // Recomputes the attacher's display state for the drawable just set on the
                    // view.
                    mAttacher.update(); // 更新
                }
            });

            // The inflated layout itself is returned as the page's key object, which
            // isViewFromObject then matches.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale on notifyDataSetChanged, so after a delete
            // all pages are destroyed and built again instead of being shifted.
            return POSITION_NONE;
        }
    }
}
