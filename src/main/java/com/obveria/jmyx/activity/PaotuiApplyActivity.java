/*
 * Collects an application made of three images plus a name, phone number and ID number, and
 * submits it through AppAction. Tapping an image opens a source chooser. The BasePictureActivity
 * methods startCamera and startAlbum lead to resultPhotoPath, which records the file path in
 * img1Url, img2Url or img3Url and previews it with ImageLoader using the options built in
 * initDate. Submit checks the three paths in order, validates the fields with ValidateUtil, shows
 * a progress dialog and sends the request. On success it saves "0" via saveZhClass, opens
 * PaotuiApplyOkActivity and finishes.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BasePictureActivity;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * 简述：跑腿申请
 */
public class PaotuiApplyActivity extends BasePictureActivity implements View.OnClickListener {
	private ImageView img1, img2, img3;
	private EditText name, tel, id;
	private Button paotui_apply_submit;
	private Context context;
	/**
	 * Local file paths of the chosen images, null until resultPhotoPath sets them; submit stops
	 * while any of them is null, empty or the text "null".
	 */
	private String img1Url, img2Url, img3Url;
	/**
	 * Shared by all three previews: placeholder drawables for loading, empty and failed states,
	 * memory and disk caching, and RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4.
	 */
	DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paotui_apply);
		context = this;
		// initView must come first, because initLis attaches listeners to the views it looks up.
		initView();
		initDate();
		initLis();

	}

	// 初始化控件id
	private void initView() {
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		name = (EditText) findViewById(R.id.name);
		tel = (EditText) findViewById(R.id.tel);
		id = (EditText) findViewById(R.id.id);
		paotui_apply_submit = (Button) findViewById(R.id.paotui_apply_submit);

	}

	private void initDate() {
		bindExit();
		setHeadName("跑腿申请");
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}


	// 初始化监听事件
	private void initLis() {
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		paotui_apply_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img1:
				// On API levels above 19 the chooser offers camera and album; on 19 and below it
				// offers only the album.
				if (Build.VERSION.SDK_INT > 19) {
					new AlertDialog.Builder(this).setTitle("图片").setItems(new String[]{"拍照", "相册"},
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										startCamera(img1);
									} else if (which == 1) {
										startAlbum(img1);
									}
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
				} else {
					// With a single item there is nothing to choose between, so which is not
					// checked.
					new AlertDialog.Builder(this).setTitle("图片").setItems(new String[]{"相册"},
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									startAlbum(img1);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
				}
				break;
			// Same chooser as for img1, but aimed at img2, so resultPhotoPath fills img2Url.
			case R.id.img2:
				if (Build.VERSION.SDK_INT > 19) {
					new AlertDialog.Builder(this).setTitle("图片").setItems(new String[]{"拍照", "相册"},
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										startCamera(img2);
									} else if (which == 1) {
										startAlbum(img2);
									}
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
				} else {
					new AlertDialog.Builder(this).setTitle("图片").setItems(new String[]{"相册"},
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									startAlbum(img2);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
				}
				break;
			// Same chooser again, aimed at img3, so resultPhotoPath fills img3Url.
			case R.id.img3:
				if (Build.VERSION.SDK_INT > 19) {
					new AlertDialog.Builder(this).setTitle("图片").setItems(new String[]{"拍照", "相册"},
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										startCamera(img3);
									} else if (which == 1) {
										startAlbum(img3);
									}
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
				} else {
					new AlertDialog.Builder(this).setTitle("图片").setItems(new String[]{"相册"},
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									startAlbum(img3);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
				}
				break;
			case R.id.paotui_apply_submit:
				// Read before validation; these raw strings are what get sent.
				String name_str = name.getText().toString();
				String tel_str = tel.getText().toString();
				String id_str = id.getText().toString();
				// The image paths are checked in the order img1, img2, img3, and the first missing
				// one shows a toast and ends the submit.
				if (img1Url == null || img1Url.equals("") || img1Url.equalsIgnoreCase("null")) {
					ToastUtil.Show(context, "请选择身份证正面");
				} else {
					if (img2Url == null || img2Url.equals("") || img2Url.equalsIgnoreCase("null")) {
						ToastUtil.Show(context, "请选择身份证正面");
					} else {
						if (img3Url == null || img3Url.equals("") || img3Url.equalsIgnoreCase("null")) {
							ToastUtil.Show(context, "请选择身份证正面");
						} else {
							// The checks run in turn and the first failing one stops the submit;
							// the empty branches add nothing here.
							if (!ValidateUtil.inNotNull(name, "姓名")) {

							} else if (!ValidateUtil.isPhoneNum(tel)) {

							} else if (!ValidateUtil.isId(id)) {

							} else {
								// Shown before the request starts and closed in onResponesefinish.
								PRogDialog.showProgressDialog(context, "加载中...");
								AppAction.getInstance().getPaotuiApply(context, img1Url, img2Url, img3Url, name_str, tel_str, id_str, new HttpResponseHandler() {

									@Override
									public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
										ToastUtil.Show(context, entity.getMessage());
										// Saves "0" under saveZhClass before moving to
										// PaotuiApplyOkActivity.
										PreferredApplication.UserPF.saveZhClass("0");
										Intent intent = new Intent(context, PaotuiApplyOkActivity.class);
										startActivity(intent);
										// Finishing removes the form, so pressing back on the next
										// screen does not return to it.
										finish();
									}

									@Override
									public void onResponeseFail(BaseJsonEntity entity) {
										super.onResponeseFail(entity);
										ToastUtil.Show(context, entity.getMessage());
									}

									@Override
									public void onResponesefinish() {
										super.onResponesefinish();
										PRogDialog.ProgressDialogDismiss();
									}

								});
							}
						}
					}
				}
				break;
			default:
				break;
		}

	}


	@Override
	protected Crop getCrop() {
		return new Crop().setCrop(false);
	}

	@Override
	protected void resultPhotoPath(ImageView view, String absoluteFile) {
		// The view passed to startCamera or startAlbum comes back here, and its id selects which
		// path field and preview to update; any other id is ignored.
		switch (view.getId()) {
			case R.id.img1:
				img1Url = absoluteFile;
				ImageLoader.getInstance().displayImage("file://" + absoluteFile, img1, options);
				break;
			case R.id.img2:
				img2Url = absoluteFile;
				ImageLoader.getInstance().displayImage("file://" + absoluteFile, img2, options);
				break;
			case R.id.img3:
				img3Url = absoluteFile;
				ImageLoader.getInstance().displayImage("file://" + absoluteFile, img3, options);
				break;
			default:
				break;
		}
	}

}
