/*
 * Lets the user write a text post with up to nine pictures and publish it. picPathList backs the
 * grid adapter and holds the chosen image paths, followed by a DEFAULT_ADD placeholder tile while
 * fewer than MAX_IMG_SIZE real paths are present. The camera result, the album result, the local
 * broadcast and deletion each rebuild that list in place and notify the adapter. cameraPathList
 * records photos taken with the camera and is cut back to whatever paths an album result or
 * broadcast still reports. Sending uploads the real paths first and then posts the Base64 text
 * with the returned image field, or posts the text straight away when there are no pictures.
 */
package com.obveria.jmyx.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.Base64Util;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.ChatGridImageAdapter;
import com.obveria.jmyx.app.AppManager;
import com.obveria.jmyx.base.BasePictureActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedSendActivity extends BasePictureActivity implements View.OnClickListener {
    private TextView back;
    private TextView send;
    private TextView count_size_textview;
    private GridView feed_send_imgs_gridview;
    private EditText feed_add_text;
    private ChatGridImageAdapter chatImageAdapter;
    /**
     * Sentinel path for the add tile; getIntentArrayList removes entries by substring match on
     * this text, not by equality.
     */
    public static final String DEFAULT_ADD = "camera_default";
    /**
     * Cap on real images; the placeholder is appended only while the count of real paths is below
     * it.
     */
    public static final int MAX_IMG_SIZE = 9;
    private ImageView add;
    /**
     * Paths captured by the camera, appended in resultPhotoPath and pruned in the receiver and in
     * onActivityResult against the incoming selection.
     */
    private ArrayList<String> cameraPathList = new ArrayList<>();
    /**
     * The adapter is built on this same list object, so every update clears and refills it rather
     * than assigning a new list.
     */
    private ArrayList<String> picPathList = new ArrayList<>();
    private Context context = this;
    private static final int REQUESTCODE = 11;//请求码
    /**
     * Snapshot of the text taken before each edit; InputLis compares its length against 255.
     */
    private CharSequence temp = "";
    /**
     * Registered in onCreate for the local action "aaaa"; it replaces the selection with the list
     * in the "mList" extra.
     */
    public BroadcastReceiver BroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<String> pathArrayList = intent.getStringArrayListExtra("mList");
            // A broadcast without the extra leaves both lists untouched.
            if (pathArrayList != null) {
                // Keeps only camera paths that are still selected, e.g. cameraPathList [a, b] with
                // incoming [b, c] becomes [b].
                for (Iterator<String> it = cameraPathList.iterator(); it.hasNext(); ) {
                    if (!pathArrayList.contains(it.next())) {
                        it.remove();
                    }
                }

                // 8 paths become 8 plus the add tile, and 9 paths get no tile.
                if (pathArrayList.size() < MAX_IMG_SIZE) {
                    // The placeholder is appended to the received list itself before it is copied
                    // into picPathList.
                    pathArrayList.add(DEFAULT_ADD);
                }

                // Clear then addAll keeps the adapter's reference valid; a reassignment would
                // leave the grid showing the old list.
                picPathList.clear();
                picPathList.addAll(pathArrayList);
                chatImageAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_send);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("aaaa");
        // Unregistered in onDestroy; both calls must use the same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(BroadCastReceiver, intentFilter);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Paired with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // Views must be looked up first, because initInfo and initListener dereference them.
        initView();
        initInfo();
        initListener();
    }

    private void initView() {
        send = (TextView) findViewById(R.id.window_head_right_textview);
        feed_send_imgs_gridview = (GridView) findViewById(R.id.feed_send_imgs_gridview);
        feed_add_text = (EditText) findViewById(R.id.feed_add_text);
        add = (ImageView) findViewById(R.id.add_img);
        count_size_textview = (TextView) findViewById(R.id.count_size_textview);
        back = (TextView) findViewById(R.id.window_head_left_text);
    }

    private void initInfo() {
        setHeadName("");
        send.setVisibility(View.VISIBLE);
        send.setText("发布");
        // The placeholder added just below still reaches the adapter, because the adapter holds
        // this same list.
        chatImageAdapter = new ChatGridImageAdapter(this, 0, picPathList);
        feed_send_imgs_gridview.setAdapter(chatImageAdapter);
        // On a fresh screen the list is empty, so the grid starts with only the add tile.
        if (picPathList.size() == 0) {
            picPathList.add(DEFAULT_ADD);
        }
        back.setVisibility(View.VISIBLE);
        back.setText("取消");
    }


    private void initListener() {
        send.setOnClickListener(this);
        add.setOnClickListener(this);
        back.setOnClickListener(this);
        feed_add_text.addTextChangedListener(new InputLis());
        feed_send_imgs_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                index = position;
                // A real image tile asks for deletion, while the placeholder tile opens the
                // picture source choice.
                if (!picPathList.get(position).equals(DEFAULT_ADD)) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(FeedSendActivity.this);
                    builder.setMessage("确认删除该图片吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes by the tapped position, which was captured as final when the
                            // tile was clicked.
                            picPathList.remove(position);
                            chatImageAdapter.notifyDataSetChanged();
                            // If the last entry is now a real image, the grid was full and had no
                            // tile. For example, 9 images minus one leaves 8 real paths, so the
                            // placeholder is appended. When the placeholder is already last,
                            // nothing is added.
                            int picSize = picPathList.size();
                            String path = picPathList.get(picSize - 1);
                            if (!path.equals(DEFAULT_ADD)) {
                                picPathList.add(DEFAULT_ADD);
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    // Above SDK 19 the user chooses between camera and album; at or below it the
                    // album opens directly.
                    if (Build.VERSION.SDK_INT > 19) {
                        new AlertDialog.Builder(context)
                                .setTitle("图片")
                                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {//拍照
                                            add.setVisibility(View.GONE);
                                            feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                                            // Only real paths count toward the limit, so the
                                            // placeholder never blocks a ninth photo.
                                            if (getIntentArrayList(picPathList).size() >= MAX_IMG_SIZE) {
                                                ToastUtil.Show(context, "最多只能上传" + MAX_IMG_SIZE + "张");
                                            } else {
                                                startCamera(null);
                                            }
                                        } else if (which == 1) {//相册
                                            add.setVisibility(View.GONE);
                                            feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                                                feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                                                Intent intent = new Intent(FeedSendActivity.this, AlbumActivity.class);
                                                Bundle bundle = new Bundle();
                                                // The album receives the current real selection
                                                // under "dataList" and is expected to return the
                                                // updated list under the same key in
                                                // onActivityResult.
                                                bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent, REQUESTCODE);
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", null).show();
                    } else {
                        add.setVisibility(View.GONE);
                        feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                            feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(FeedSendActivity.this, AlbumActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUESTCODE);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_img:
                // Above SDK 19 the chooser appears only when both camera and storage write
                // permission are granted; otherwise both are requested with code 1, and
                // onRequestPermissionsResult shows the same chooser.
                if (Build.VERSION.SDK_INT > 19) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        new AlertDialog.Builder(this)
                                .setTitle("图片")
                                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {//拍照
                                            add.setVisibility(View.GONE);
                                            feed_send_imgs_gridview.setVisibility(View.VISIBLE);

                                            if (getIntentArrayList(picPathList).size() >= MAX_IMG_SIZE) {
                                                ToastUtil.Show(context, "最多只能上传" + MAX_IMG_SIZE + "张");
                                            } else {
                                                startCamera(null);
                                            }
                                        } else if (which == 1) {//相册
                                            add.setVisibility(View.GONE);
                                            feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                                                // From the add image, the album opens only while no
                                                // real image is selected; otherwise this choice just
                                                // hides the add image and shows the grid.
                                                if (getIntentArrayList(picPathList).size() == 0) {
                                                    feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                                                    Intent intent = new Intent(FeedSendActivity.this, AlbumActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                                                    intent.putExtras(bundle);
                                                    startActivityForResult(intent, REQUESTCODE);

                                                }

                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", null).show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    add.setVisibility(View.GONE);
                    feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                        // Below SDK 20 the add image opens the album directly, under the same
                        // empty-selection condition.
                        if (getIntentArrayList(picPathList).size() == 0) {
                            feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(FeedSendActivity.this, AlbumActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUESTCODE);                  
                    }
                }
                break;
            case R.id.window_head_right_textview:
                final List<String> arrayList = getIntentArrayList(picPathList);
                // Empty text blocks sending even when pictures are selected.
                if (feed_add_text.getText().toString().length() == 0) {
                    ToastUtil.Show(context, "请输入内容");
                    break;
                }
                // The text is Base64-encoded before either request.
                final String content = Base64Util.encryptBASE64(feed_add_text.getText().toString());
                if (arrayList.size() != 0) {
                    // The dialog is closed in the upload handler's onFinish, not after the second
                    // request.
                    showProgressDialog(R.string.please_wait);
                    AppAction.getInstance().getYzUploadPic(context, arrayList, new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int statusCode, final BaseJsonEntity result) {
                            // The "yz_img" field of the upload response becomes the image argument
                            // of the post request.
                            String yz_img = FastJsonUtils.getStr(result.getObj(), "yz_img");
                            AppAction.getInstance().getUserMyFriendSend(context, yz_img, content,
                                    new HttpResponseHandler() {
                                        @Override
                                        public void onResponeseSucess(int statusCode, BaseJsonEntity result) {
                                            ToastUtil.Show(context, result.getMessage());
                                            // The screen closes only when the post succeeds; a
                                            // failure shows the error and stays open.
                                            finish();
                                        }

                                        @Override
                                        public void onResponeseFail(Throwable throwable, String error) {
                                            super.onResponeseFail(throwable, error);
                                            ToastUtil.Show(context, error);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                        }
                                    });
                        }

                        @Override
                        public void onResponeseFail(Throwable throwable, String error) {
                            super.onResponeseFail(throwable, error);
                            ToastUtil.Show(context, error);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissProgressDialog();
                        }
                    });
                } else {
                    // With no pictures, an empty string is sent as the image field and no progress
                    // dialog is shown.
                    AppAction.getInstance().getUserMyFriendSend(context, "", content,
                            new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int statusCode, BaseJsonEntity result) {
                                    ToastUtil.Show(context, result.getMessage());
                                    finish();
                                }

                                @Override
                                public void onResponeseFail(Throwable throwable, String error) {
                                    super.onResponeseFail(throwable, error);
                                    ToastUtil.Show(context, error);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                }

                break;
            case R.id.window_head_left_text:
                // Cancel asks for confirmation before discarding the draft.
                message();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the requestPermissions call in onClick.
        if (requestCode == 1) {
            boolean b = true;
            // Every result must be granted; an empty grantResults array leaves b true, so the
            // chooser is shown.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    b = false;
                    break;
                }
            }
            if (b) {
                new AlertDialog.Builder(this)
                        .setTitle("图片")
                        .setItems(new String[]{"拍照", "相册"}, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {//拍照
                                    add.setVisibility(View.GONE);
                                    feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                                    if (getIntentArrayList(picPathList).size() >= MAX_IMG_SIZE) {
                                        ToastUtil.Show(context, "最多只能上传" + MAX_IMG_SIZE + "张");
                                    } else {
                                        startCamera(null);
                                    }
                                } else if (which == 1) {//相册
                                    add.setVisibility(View.GONE);
                                    feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                                        // After a grant, the album again opens only while no real
                                        // image is selected.
                                        if (getIntentArrayList(picPathList).size() == 0) {
                                            feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                                            Intent intent = new Intent(FeedSendActivity.this, AlbumActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, REQUESTCODE);
                                        }
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null).show();
            } else {
                Toast.makeText(context, "请开启权限", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key opens the discard dialog; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            message();
        }
        return false;
    }

    public void message() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The positive "取消" button just closes the dialog; only the negative button finishes the
        // activity.
        builder.setTitle("提示").setMessage("是否放弃当前编辑")
                .setPositiveButton("取消", null)
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.create().show();
    }

    /**
     * Set to the tapped grid position; editStart and editEnd hold the selection bounds read in
     * afterTextChanged.
     */
    private int index;
    private int editStart;
    private int editEnd;

    /**
     * Returns a new list without placeholder entries and leaves the argument unchanged, e.g. [a,
     * b, camera_default] gives [a, b].
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> intentlist) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (String s : intentlist) {
            if (!s.contains(DEFAULT_ADD)) {
                arrayList.add(s);
            }
        }
        return arrayList;
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera output goes under the root of external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath().toString();
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // Rebuilds from the real paths plus the new one. With 7 real paths this gives 8 plus the
        // tile; with 8 it gives 9 and no tile.
        List<String> arrayList = getIntentArrayList(picPathList);
        arrayList.add(path);
        if (arrayList.size() < MAX_IMG_SIZE) {
            arrayList.add(DEFAULT_ADD);
        }

        picPathList.clear();
        picPathList.addAll(arrayList);
        chatImageAdapter.notifyDataSetChanged();
        // Recorded so later album or broadcast results can prune it.
        cameraPathList.add(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(BroadCastReceiver);
    }

    /**
     * 获取输入的限制
     */
    private class InputLis implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = feed_add_text.getSelectionStart();
            editEnd = feed_add_text.getSelectionEnd();
            // Over 255 characters, the character before the cursor is deleted. setText re-enters
            // this watcher, but the shortened text no longer passes the check, so no further
            // character is removed.
            if (temp.length() > 255) {
                ToastUtil.Show(context, "你输入的字数已经超过了限制！");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                feed_add_text.setText(s);
                feed_add_text.setSelection(tempSelection);
            }
            // Updates the counter after every edit, e.g. "12/255".
            count_size_textview.setText(feed_add_text.getText().toString().length() + "/255");
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not examined; any returned intent with this request code is applied.
        if (data != null && requestCode == REQUESTCODE) {
            ArrayList<String> dataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
            if (dataList != null) {
                // Same pruning of camera paths as in the broadcast receiver.
                for (Iterator<String> it = cameraPathList.iterator(); it.hasNext(); ) {
                    if (!dataList.contains(it.next())) {
                        it.remove();
                    }
                }
                // Appends the add tile only while fewer than nine paths are selected.
                if (dataList.size() < MAX_IMG_SIZE) {
                    dataList.add(DEFAULT_ADD);
                }
                picPathList.clear();
                picPathList.addAll(dataList);
                chatImageAdapter.notifyDataSetChanged();
            }
        }
    }
}
