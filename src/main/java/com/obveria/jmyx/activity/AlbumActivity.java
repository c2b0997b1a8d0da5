/*
 * Lets the user pick up to MAX_IMG_SIZE JPEG or PNG images, first browsing folders and then the
 * pictures of one folder. getImages scans MediaStore on a background thread and groups paths by
 * parent folder name in mGruopMap; mHandler then builds the folder grid on the main thread.
 * Tapping a folder swaps the folder grid for the picture grid. Selected paths live in selectList
 * and each gets a thumbnail in the bottom strip, tracked by hashMap. The finish button returns
 * selectList either as an activity result or as a local broadcast, depending on the SDK level.
 */
package com.obveria.jmyx.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveria.jmyx.R;
import com.obveria.jmyx.adapter.AlbumGridAdapter;
import com.obveria.jmyx.adapter.PicGridAdapter;
import com.obveria.jmyx.entity.ImageBeanEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends Activity {
    private TextView window_head_name;
    private ImageView window_head_left_image;
    private Button aubum_ok_button;
    private GridView alubm_gridview;
    private GridView album_pics_gridview;
    private LinearLayout album_selected_image_layout;
    private HorizontalScrollView alubm_selected_scrollview;
    /**
     * Selection limit: 9 by default, lowered to 5 in onCreate when the "two_hand" extra is
     * present.
     */
    public int MAX_IMG_SIZE = 9;
    /**
     * Maps each selected path to its thumbnail in the bottom strip, so removePath can take out the
     * matching view.
     */
    private HashMap<String,ImageView> hashMap=new HashMap<String, ImageView>();
    /**
     * Folder name to image paths, filled by the scan thread and read on the main thread after
     * SCAN_OK. Entries are keyed by the folder's name alone, so two directories with the same name
     * share one entry.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
    private ProgressDialog mProgressDialog;
    private List<ImageBeanEntity> Albumlist = new ArrayList<ImageBeanEntity>();
    private AlbumGridAdapter adapter;
    private Context context = this;
    private static final int SCAN_OK = 1;
    private List<String> picList = new ArrayList<String>();
    private PicGridAdapter picAdapter;
    /**
     * Comes from the caller's "dataList" extra, is handed to PicGridAdapter, and is what the
     * finish button returns.
     */
    private List<String> selectList;
    DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        String two_hand=getIntent().getStringExtra("two_hand");
        if(two_hand!=null){
            MAX_IMG_SIZE=5;
        }
        initView();
        initInfo();
        initLis();
    }

    private void initView(){
        window_head_name = (TextView) findViewById(R.id.window_head_name);
        window_head_left_image = (ImageView) findViewById(R.id.window_head_left_image);
        alubm_gridview = (GridView) findViewById(R.id.alubm_gridview);
        album_pics_gridview = (GridView) findViewById(R.id.album_pics_gridview);
        album_selected_image_layout = (LinearLayout) findViewById(R.id.album_selected_image_layout);
        aubum_ok_button = (Button) findViewById(R.id.aubum_ok_button);
        alubm_selected_scrollview = (HorizontalScrollView) findViewById(R.id.alubm_selected_scrollview);
    }

    private void initInfo(){
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        window_head_name.setText(getString(R.string.select_pic));
        window_head_left_image.setImageDrawable(getResources().getDrawable(R.drawable.head_return_btn));
        // The caller must supply a "dataList" extra; previously chosen paths are shown again as
        // thumbnails below.
        selectList = (ArrayList<String>) getIntent().getExtras().getSerializable("dataList");
        getImages();
        picAdapter = new PicGridAdapter(context,picList,album_pics_gridview,selectList);
        album_pics_gridview.setAdapter(picAdapter);
        aubum_ok_button.setText("完成("+selectList.size()+"/"+MAX_IMG_SIZE+")");
        if(selectList!=null&&selectList.size()>0){
            for (String paths : selectList) {
                // A null checkbox marks these thumbnails as having no grid cell of their own; see
                // the click handling in addSelectImg.
                addSelectImg(paths,null);
            }
        }
    }

    private void initLis(){
        window_head_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button steps from the picture grid back to the folder grid
                // before it closes the screen, the same as onKeyDown.
                if(album_pics_gridview.getVisibility()== View.VISIBLE){
                    returnAlbumList();
                }else{
                    finish();
                }
            }
        });

        alubm_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped folder's paths by name and shows them; picList is replaced,
                // so later grid refreshes use this folder.
                picList = mGruopMap.get(Albumlist.get(position).getFolderName());
                album_pics_gridview.setVisibility(View.VISIBLE);
                alubm_gridview.setVisibility(View.GONE);
                picAdapter.notifyDataChanged(picList);
            }
        });
        aubum_ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above SDK 19 the list goes back through setResult under key dataList; on older
                // versions it is sent as a local broadcast under key mList, so callers on those
                // versions have to listen for that broadcast.
                if(Build.VERSION.SDK_INT>19){
                    Intent in=new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("dataList", (ArrayList<String>) selectList);
                    in.putExtras(bundle);
                    setResult(Activity.RESULT_OK, in);
                    finish();
                }else{
                    Intent in=new Intent("aaaa");
                    in.putStringArrayListExtra("mList", (ArrayList<String>) selectList);
                    LocalBroadcastManager.getInstance(AlbumActivity.this).sendBroadcast(in);
                    finish();
                }
            }
        });

        picAdapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CheckBox toggleButton, int position, String path, boolean isChecked) {
                // Once the limit is reached, every tap unchecks the box and counts as a deselect:
                // with 9 of 9 chosen, tapping a selected image removes it and the count drops to
                // 8, while tapping an unselected one removes nothing and shows the limit toast.
                if (selectList.size() >= MAX_IMG_SIZE) {
                    // 已经选满图片
                    toggleButton.setChecked(false);
                    if (!removePath(path)) {

                        Toast.makeText(AlbumActivity.this, "只能选择"+MAX_IMG_SIZE+"张图片", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                if (isChecked) {
                    // 选择图片
                    if (!selectList.contains(path)) {
                        selectList.add(path);
                        addSelectImg(path,toggleButton);
                        aubum_ok_button.setText("完成("+selectList.size()+"/"+MAX_IMG_SIZE+")");
                    }
                } else {
                    removePath(path);
                }
            }
        });
    }

    /**
     * 为下面添加要显示的图片
     */
    private void addSelectImg(final String path,final CheckBox toggleButton){
        // Inflated with the strip as parent only for layout params; the next line attaches it.
        final ImageView imageView = (ImageView) LayoutInflater.from(AlbumActivity.this).inflate(R.layout.album_bottom_choose_imageview, album_selected_image_layout, false);
        album_selected_image_layout.addView(imageView);
        // Delayed 100 ms so the strip has been measured with the new thumbnail, then it scrolls to
        // the end: content 600 px wide in a 400 px view scrolls to x = 200. Nothing scrolls while
        // all thumbnails fit.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int offset = album_selected_image_layout.getMeasuredWidth() - alubm_selected_scrollview.getWidth();
                if (offset > 0) {
                    alubm_selected_scrollview.smoothScrollTo(offset, 0);
                }
            }
        }, 100L);
        hashMap.put(path, imageView);
        ImageLoader.getInstance().displayImage("file://" + path, imageView, options);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePath(path);
                // Thumbnails from the initial selection have no checkbox, so the whole grid is
                // refreshed instead so that its check marks match the selection.
                if (toggleButton!=null) {
                    toggleButton.setChecked(false);
                }else{
                    picAdapter.notifyDataChanged(picList);
                }
            }
        });
    }

    /**
     * 返回选择相册
     */
    private void returnAlbumList(){
        album_pics_gridview.setVisibility(View.GONE);
        alubm_gridview.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only returns to the folder grid while the picture grid is shown; otherwise the
        // default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && album_pics_gridview.getVisibility() == View.VISIBLE) {
            returnAlbumList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 删除选择图片，删除成功返回true
     */
    private boolean removePath(String path) {
        // The strip view, the selectList entry and the button count change together; a path that
        // is not selected leaves all three untouched and returns false.
        if (selectList.contains(path)) {
            album_selected_image_layout.removeView(hashMap.get(path));
            selectList.remove(path);
            aubum_ok_button.setText("完成("+selectList.size()+"/"+MAX_IMG_SIZE+")");
            return true;
        }
        return false;
    }
    /**
     * 利用ContentProvider扫描手机中的图片，此方法在子线程中完成图片的扫描，并按所在文件夹分组
     */
    private void getImages() {

        // Without mounted external storage no scan starts, no progress dialog is shown and the
        // folder grid stays empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = AlbumActivity.this.getContentResolver();
                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {"image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);

                // Rows come in ascending DATE_MODIFIED order; a folder's first path is appended
                // and later ones go in at index 0, so each folder list ends up newest first:
                // scanning a, b, c gives [c, b, a].
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // 获取该图片的父路径名
                    String parentName = new File(path).getParentFile().getName();
                    // 根据父路径名将图片放入到mGruopMap中
                    if (!mGruopMap.containsKey(parentName)) {
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(path);
                        mGruopMap.put(parentName, chileList);
                    } else {
                        mGruopMap.get(parentName).add(0, path);
                    }
                }
                mCursor.close();
                // The message is sent only after the whole map is built and the cursor closed, so
                // the main thread reads a finished map.
                mHandler.sendEmptyMessage(SCAN_OK);
            }
        }).start();

    }

    /**
     * Created as a field while the activity is constructed, so it is bound to the main thread's
     * looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCAN_OK) {
                Albumlist = subGroupOfImage(mGruopMap);
                // Closes the dialog opened in getImages once the folder list has been built.
                mProgressDialog.dismiss();
                adapter = new AlbumGridAdapter(context, Albumlist);
                alubm_gridview.setAdapter(adapter);
            }
        }
    };
    /**
     * 组装分组界面GridView的数据源，因为我们扫描手机的时候将图片信息放在HashMap中 所以需要遍历HashMap将数据组装成List
     */
    private List<ImageBeanEntity> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
        // An empty map yields null, not an empty list.
        if (mGruopMap.size() == 0) {
            return null;
        }
        List<ImageBeanEntity> list = new ArrayList<ImageBeanEntity>();

        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            ImageBeanEntity mImageBean = new ImageBeanEntity();
            String key = entry.getKey();
            List<String> value = entry.getValue();

            mImageBean.setFolderName(key);
            mImageBean.setImageCounts(value.size());
            // Index 0 holds the newest image because of the insertion order in the scan, so that
            // image becomes the folder's cover.
            mImageBean.setTopImagePath(value.get(0));// 获取该组的第一张图片

            list.add(mImageBean);
        }
        return list;

    }
}
