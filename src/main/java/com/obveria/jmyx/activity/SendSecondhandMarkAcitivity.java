/*
 * Collects a second-hand listing (photos, category, title, price, contact, phone, description and
 * region) and submits it in two requests: the selected images are uploaded first, then the listing
 * is posted with the "yz_img" value from that response. picPathList backs the image grid and holds
 * the real paths plus a trailing DEFAULT_ADD tile while fewer than MAX_IMG_SIZE are chosen. The
 * album result, the "aaaa" broadcast and the camera result each rebuild it the same way and then
 * notify the adapter. Category, description and region come back through onActivityResult codes 3,
 * 4 and 5, and region can also arrive by the "city" local broadcast, whose receiver lives from
 * onCreate to onDestroy.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.SystemUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.GridImageAdapter;
import com.obveria.jmyx.app.AppManager;
import com.obveria.jmyx.base.BasePictureActivity;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SendSecondhandMarkAcitivity extends BasePictureActivity implements View.OnClickListener {

    /**
     * Request code for the category picker; the album, description and region screens use the
     * literal codes 1, 4 and 5.
     */
    private static final int REQUESTCODE = 3;
    /**
     * 单次生命周期内所有拍照的照片，主要是做重组处理时要，确定哪些是自己拍照的
     */
    private ArrayList<String> cameraPathList = new ArrayList<>();

    /**
     * 上一个activity所传过来的所有选中的图片
     */
    private ArrayList<String> picPathList = new ArrayList<>();
    /**
     * Holds the activity so the anonymous listeners below can pass it where a Context is needed,
     * since inside them "this" is the listener.
     */
    private Context context = this;
    /**
     * Marker entry for the "add picture" tile; getIntentArrayList drops any entry that contains
     * this text, not only exact matches.
     */
    public static final String DEFAULT_ADD = "camera_default";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_secondhandmark);
        IntentFilter mFilter = new IntentFilter();
        // Both actions go to the one receiver, which branches on the action string.
        mFilter.addAction("aaaa");
        mFilter.addAction("city");
        LocalBroadcastManager.getInstance(this).registerReceiver(BroadCastReceiver, mFilter);
        // initView must run first, because initDate and initList use the views it looks up.
        initView();
        initDate();
        initList();
    }

    /**
     * Caps the real images; the add tile is appended only while the real count is below it, so 4
     * images show 5 tiles and 5 images show 5 tiles with no add tile.
     */
    public static final int MAX_IMG_SIZE = 5;
    private GridImageAdapter chatImageAdapter;
    private GridView send_secondhandmark_gridView;
    private ImageView add_img;
    private TextView send_secondhandmark_adress;
    private RelativeLayout send_secondhandmark_adress_re;
    private TextView send_secondhandmark_desc;
    private RelativeLayout send_secondhandmark_desc_re;
    private TextView send_secondhandmark_class;
    private RelativeLayout send_secondhandmark_class_re;
    private EditText send_secondhandmark_name;
    private EditText send_secondhandmark_pricee;
    private EditText send_secondhandmark_ren;
    private EditText send_secondhandmark_tel;
    private TextView submit;
    private ImageView back;

    private void initView() {
        send_secondhandmark_gridView = (GridView) findViewById(R.id.send_secondhandmark_gridView);
        add_img = (ImageView) findViewById(R.id.add_img);
        back = (ImageView) findViewById(R.id.window_head_left_image);
        send_secondhandmark_class_re = (RelativeLayout) findViewById(R.id.send_secondhandmark_class_re);
        send_secondhandmark_desc_re = (RelativeLayout) findViewById(R.id.send_secondhandmark_desc_re);
        send_secondhandmark_adress_re = (RelativeLayout) findViewById(R.id.send_secondhandmark_adress_re);
        send_secondhandmark_class = (TextView) findViewById(R.id.send_secondhandmark_class);
        send_secondhandmark_desc = (TextView) findViewById(R.id.send_secondhandmark_desc);
        send_secondhandmark_adress = (TextView) findViewById(R.id.send_secondhandmark_adress);
        // The header's right text view doubles as the submit button; initDate gives it its text
        // and makes it visible.
        submit = (TextView) findViewById(R.id.window_head_right_textview);
        send_secondhandmark_name = (EditText) findViewById(R.id.send_secondhandmark_name);
        send_secondhandmark_pricee = (EditText) findViewById(R.id.send_secondhandmark_pricee);
        send_secondhandmark_ren = (EditText) findViewById(R.id.send_secondhandmark_ren);
        send_secondhandmark_tel = (EditText) findViewById(R.id.send_secondhandmark_tel);
    }

    private void initDate() {
        back.setImageResource(R.drawable.head_return_btn);
        setHeadName("发布");
        /**
         * 初始化图片的adapter
         **/
        chatImageAdapter = new GridImageAdapter(this, 0, picPathList);
        // On first entry the list is empty, so only the add tile is shown.
        if (picPathList.size() == 0) {
            picPathList.add(DEFAULT_ADD);
        }
        send_secondhandmark_gridView.setAdapter(chatImageAdapter);
        submit.setText("提交");
        submit.setVisibility(View.VISIBLE);
    }

    private void initList() {
        add_img.setOnClickListener(this);
        send_secondhandmark_desc_re.setOnClickListener(this);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        send_secondhandmark_class_re.setOnClickListener(this);
        send_secondhandmark_adress_re.setOnClickListener(this);
        // Only a tap on the add tile does anything; taps on real images fall through the check
        // below.
        send_secondhandmark_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (picPathList.get(position).equals(DEFAULT_ADD)) {
                    // Above KitKat a camera/album chooser is shown; on KitKat and below the album
                    // opens directly. Unlike the add_img button, this path checks no permissions
                    // and sends no "two_hand" extra.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        new AlertDialog.Builder(context)
                                .setTitle("图片")
                                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                                            // Only real images count, e.g. 5 chosen gives the
                                            // limit toast instead of the camera. The album choice
                                            // has no count check here.
                                            if (getIntentArrayList(picPathList).size() >= MAX_IMG_SIZE) {
                                                ToastUtil.Show(context, "最多只能上传5张");
                                            } else
                                                startCamera(null);
                                        } else if (which == 1) {
                                            send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                                            Intent mIntent = new Intent();
                                            mIntent.setClass(context, AlbumActivity.class);
                                            Bundle hBundle = new Bundle();
                                            // Sends the real paths without the add tile; the album
                                            // replies under request code 1, which onActivityResult
                                            // handles.
                                            hBundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                                            mIntent.putExtras(hBundle);
                                            startActivityForResult(mIntent, 1);
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null).show();
                    } else {
                        send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                        Intent mIntent = new Intent();
                        mIntent.setClass(context, AlbumActivity.class);
                        Bundle hBundle = new Bundle();
                        hBundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                        mIntent.putExtras(hBundle);
                        startActivityForResult(mIntent, 1);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for the add button, the description, region and category rows, and
        // the header's back and submit views.
        switch (view.getId()) {
            case R.id.add_img:
                // Above KitKat both CAMERA and WRITE_EXTERNAL_STORAGE must already be granted to
                // show the chooser; otherwise they are requested with code 1 and
                // onRequestPermissionsResult shows the same chooser once all are granted.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        new AlertDialog.Builder(context)
                                .setTitle("图片")
                                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                                            if (getIntentArrayList(picPathList).size() >= MAX_IMG_SIZE) {
                                                ToastUtil.Show(context, "最多只能上传5张");
                                            } else
                                                startCamera(null);
                                        } else if (which == 1) {
                                            send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                                            Intent mIntent = new Intent();
                                            mIntent.setClass(context, AlbumActivity.class);
                                            // Adds the "two_hand" extra, whose key and value are
                                            // the same string; the grid-click path leaves it out.
                                            mIntent.putExtra("two_hand", "two_hand");
                                            Bundle hBundle = new Bundle();
                                            hBundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                                            mIntent.putExtras(hBundle);
                                            startActivityForResult(mIntent, 1);
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null).show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    // On KitKat and below no runtime check is made and the album opens at once.
                    send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                    Intent mIntent = new Intent();
                    mIntent.setClass(context, AlbumActivity.class);
                    mIntent.putExtra("two_hand", "two_hand");
                    Bundle hBundle = new Bundle();
                    hBundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                    mIntent.putExtras(hBundle);
                    startActivityForResult(mIntent, 1);
                }
                break;
            case R.id.send_secondhandmark_desc_re:
                // The description is edited on its own screen, seeded with the current text; the
                // new text returns under request code 4.
                Intent intent = new Intent(context, SendSecondhandMarkDescribeActivity.class);
                intent.putExtra("desc", send_secondhandmark_desc.getText().toString());
                startActivityForResult(intent, 4);
                break;
            case R.id.window_head_left_image:
                // Asks before leaving; only "确定" hides the keyboard and finishes, and the dialog
                // matches the one in onKeyDown.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        context);
                builder.setTitle("提示").setMessage("是否放弃当前编辑").setPositiveButton(
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                SystemUtils.hideSoftInput(SendSecondhandMarkAcitivity.this);
                                finish();
                            }
                        }).setNegativeButton("取消", null);
                builder.create().show();

                break;
            case R.id.window_head_right_textview:
                // Reads every field first, then runs the checks in order; the first failing check
                // toasts and breaks out, so nothing is sent. The description is read but not
                // checked, so it may be empty.
                final List<String> imgList = getIntentArrayList(picPathList);
                final String title = send_secondhandmark_name.getText().toString();
                final String price = send_secondhandmark_pricee.getText().toString();
                final String name = send_secondhandmark_ren.getText().toString();
                final String tel = send_secondhandmark_tel.getText().toString();
                final String zh_desc = send_secondhandmark_desc.getText().toString();
                final String address = send_secondhandmark_adress.getText().toString();
                // The add tile is filtered out, so a grid holding only the tile counts as zero
                // images.
                if (imgList.size() == 0) {
                    ToastUtil.Show(context, "请选择图片");
                    break;
                }
                // typeid stays null until the category picker returns an "id" under request code
                // 3.
                if (typeid == null) {
                    ToastUtil.Show(context, "请选择分类");
                    break;
                }
                if (title.length() == 0) {
                    ToastUtil.Show(context, "请输入姓名");
                    break;
                }
                if (price.length() == 0) {
                    ToastUtil.Show(context, "请输入价格");
                    break;
                }
                if (name.length() == 0) {
                    ToastUtil.Show(context, "请输入联系人");
                    break;
                }
                if (tel.length() == 0) {
                    ToastUtil.Show(context, "请输入电话");
                    break;
                }
                // Only the region text is checked; yz_qid and yz_jid are set alongside it in both
                // region paths.
                if (address.length() == 0) {
                    ToastUtil.Show(context, "请选择区域");
                    break;
                }
                // The progress dialog is dismissed in onFinish of the upload handler below.
                PRogDialog.showProgressDialog(context, "加载中...");
                // Step one uploads the real image paths; on success the "yz_img" field read from
                // entity.getObj() is passed to step two.
                AppAction.getInstance().getYzUploadPic(context, imgList, new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int statu, BaseJsonEntity entity) {
                        String jsonStr = entity.getObj();
                        final String yz_img = FastJsonUtils.getStr(jsonStr, "yz_img");
                        // Step two posts the listing with the category, region ids, fields and
                        // uploaded image value. Its handler overrides only success, where it shows
                        // the server message and closes the screen.
                        AppAction.getInstance().getAddTwoHandClass(context, typeid, yz_qid, yz_jid, title, yz_img, price, zh_desc, name, tel, new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int statu, BaseJsonEntity entity) {
                                ToastUtil.Show(context, entity.getMessage());
                                SystemUtils.hideSoftInput(SendSecondhandMarkAcitivity.this);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResponeseFail(BaseJsonEntity entity) {
                        // Failure that carries a response entity: the server message is shown
                        // after the base handler runs.
                        super.onResponeseFail(entity);
                        ToastUtils.show(context, entity.getMessage());
                    }

                    @Override
                    public void onResponeseFail(Throwable error, String content) {
                        super.onResponeseFail(error, content);
                        ToastUtil.Show(context, content);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        PRogDialog.ProgressDialogDismiss();
                    }
                });
                break;
            case R.id.send_secondhandmark_class_re:
                // The picked category returns as "id" and "name" under REQUESTCODE.
                startActivityForResult(new Intent(context, SelectSendcondhandMarkActivity.class), REQUESTCODE);
                break;
            case R.id.send_secondhandmark_adress_re:
                // The picked region returns as "qu", "jie", "quid" and "jieid" under request code
                // 5.
                startActivityForResult(new Intent(context, SendSecondhanMarkRegionActivity.class), 5);
                break;
        }
    }

    /**
     * Category id sent with the listing; null means none chosen and blocks submit.
     */
    private String typeid;
    /**
     * "aaaa" carries a new image list in "mList"; "city" carries the region text parts and ids.
     */
    public BroadcastReceiver BroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("aaaa")) {
                ArrayList<String> dataList = intent.getStringArrayListExtra("mList");
                if (dataList != null) {
                    // Loops over a copy because removing from cameraPathList while iterating it
                    // directly would throw ConcurrentModificationException; camera paths no longer
                    // in the selection are dropped.
                    for (String cameraPath : new ArrayList<>(cameraPathList)) {
                        if (!dataList.contains(cameraPath)) {
                            cameraPathList.remove(cameraPath);
                        }
                    }
                    // E.g. 3 paths get the add tile, for 4 entries; 5 paths get none.
                    if (dataList.size() < MAX_IMG_SIZE) {
                        dataList.add(DEFAULT_ADD);
                    }
                    picPathList.clear();
                    picPathList.addAll(dataList);
                    chatImageAdapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals("city")) {
                String chengshi = intent.getStringExtra("chengshi");
                String jie = intent.getStringExtra("jie");
                // Here the text is "chengshi" + "jie", while the result path uses "qu" + "jie";
                // both take the ids from "quid" and "jieid".
                send_secondhandmark_adress.setText(chengshi + jie);
                yz_qid = intent.getStringExtra("quid");
                yz_jid = intent.getStringExtra("jieid");
            }
        }
    };
    /**
     * Region ids from the "city" broadcast or the code 5 result, sent with the listing.
     */
    private String yz_jid;
    private String yz_qid;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 1 is the album; 3, 4 and 5 are category, description and region.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the intent and its extras must be present, since getExtras is
                    // used directly; the list is rebuilt as in the "aaaa" broadcast branch.
                    ArrayList<String> dataList = (ArrayList<String>) intent.getExtras().getSerializable("dataList");
                    if (dataList != null) {
                        for (String cameraPath : new ArrayList<>(cameraPathList)) {
                            if (!dataList.contains(cameraPath)) {
                                cameraPathList.remove(cameraPath);
                            }
                        }
                        if (dataList.size() < MAX_IMG_SIZE) {
                            dataList.add(DEFAULT_ADD);
                        }
                        picPathList.clear();
                        picPathList.addAll(dataList);
                        chatImageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUESTCODE:
                // Codes 3, 4 and 5 ignore resultCode and test only for a null intent; returning
                // here has the same effect as break, since nothing follows the switch.
                if (intent == null) {
                    return;
                }
                // A result without "id" sets typeid to null, which blocks submit again.
                typeid = intent.getStringExtra("id");
                send_secondhandmark_class.setText(intent.getStringExtra("name"));
                break;
            case 4:
                if (intent == null) {
                    return;
                }
                send_secondhandmark_desc.setText(intent.getStringExtra("desc"));
                break;
            case 5:
                if (intent == null) {
                    return;
                }
                // The region label and both ids are replaced together.
                send_secondhandmark_adress.setText(intent.getStringExtra("qu") + intent.getStringExtra("jie"));
                yz_qid = intent.getStringExtra("quid");
                yz_jid = intent.getStringExtra("jieid");
                break;
        }
    }

    /**
     * Camera result from the base class: the new photo goes after the existing real images, the
     * add tile is re-added if under the cap, and the path is recorded in cameraPathList. E.g. 4
     * real plus the new one gives 5 and no add tile.
     */
    @Override
    protected void resultPhotoPath(ImageView imageView, String picPath) {
        super.resultPhotoPath(imageView, picPath);
        // getIntentArrayList returns a new list, so adding to it leaves picPathList unchanged
        // until the clear and addAll below.
        List<String> dataList = getIntentArrayList(picPathList);
        dataList.add(picPath);
        if (dataList.size() < MAX_IMG_SIZE) {
            dataList.add(DEFAULT_ADD);
        }
        picPathList.clear();
        picPathList.addAll(dataList);
        chatImageAdapter.notifyDataSetChanged();
        cameraPathList.add(picPath);
    }

    /**
     * Consumes the back key by returning true, so the screen closes only through the confirm
     * dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            builder.setTitle("提示").setMessage("是否放弃当前编辑").setPositiveButton(
                    "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            SystemUtils.hideSoftInput(SendSecondhandMarkAcitivity.this);
                            finish();
                        }
                    }).setNegativeButton("取消", null);
            builder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 去掉“默认添加图片”这一项，返回实际选中的图片路径
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> intentArrayList) {
        // Builds a new list, so callers may change it without touching the input; empty input
        // gives an empty list.
        List<String> imageList = new ArrayList<String>();
        for (String ap : intentArrayList) {
            if (!ap.contains(DEFAULT_ADD)) {
                imageList.add(ap);
            }
        }
        // The cast holds because imageList was created as an ArrayList.
        return (ArrayList<String>) imageList;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onCreate registered.
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(BroadCastReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request in onClick. Any denied result gives the "请开启权限" toast; an
        // empty grantResults array leaves isFlag true and the chooser is shown.
        if (requestCode == 1) {
            boolean isFlag = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isFlag = false;
                    break;
                }
            }
            if (isFlag) {
                // Same chooser as the add_img button, including the "two_hand" extra on the album
                // intent.
                new AlertDialog.Builder(context)
                        .setTitle("图片")
                        .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                                    if (getIntentArrayList(picPathList).size() >= MAX_IMG_SIZE) {
                                        ToastUtil.Show(context, "最多只能上传5张");
                                    } else
                                        startCamera(null);
                                } else if (which == 1) {
                                    send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(context, AlbumActivity.class);
                                    mIntent.putExtra("two_hand", "two_hand");
                                    Bundle hBundle = new Bundle();
                                    hBundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                                    mIntent.putExtras(hBundle);
                                    startActivityForResult(mIntent, 1);
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            } else {
                Toast.makeText(context, "请开启权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
