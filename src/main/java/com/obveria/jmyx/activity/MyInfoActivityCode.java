/*
 * Shows the signed-in user's stored profile and membership status, sends each profile row to an
 * edit or related screen, and lets the user replace the avatar or log out. Text comes from
 * PreferredApplication.UserPF, and onResume rereads it and asks the server for fresh membership
 * data, so edits saved elsewhere show up on return. The avatar change runs as a chain: a
 * permission check, then a camera-or-gallery dialog, then onActivityResult, then a crop via
 * reSizeImage, then the crop result, then showImage, which uploads the file. The field
 * userImageUri is set by reSizeImage and read when the crop result arrives, so the two steps
 * depend on each other. Logout clears the stored user fields, the push alias and the cart before
 * opening the login screen.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BasePictureActivity;
import com.obveria.jmyx.fragment.CartNewFragment;
import com.obveria.jmyx.utils.JPushUtil;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Implements OnClickListener so initLis can register the activity itself for the avatar, logout
 * and profile rows; the QR code, VIP and back views get their own anonymous listeners instead.
 */
public class MyInfoActivityCode extends BasePictureActivity implements
		OnClickListener {

	private RelativeLayout info_pic_layout;
	private RoundImageView info_user_pic;
	private TextView info_name_editext;
	private Button my_info_out;
	private TextView info_sex_textview;

	private TextView info_bir_textview;
	private TextView info_add_textview;
	private TextView info_tel_textview;
	private ImageView left;
	/**
	 * Shows membership status, either the not-a-member text or the end time with an expiry suffix,
	 * not a phone number.
	 */
	private TextView info_tel_textviewa;

	private RelativeLayout my_info_name;
	private RelativeLayout my_info_sex;
	private RelativeLayout my_info_birthday;
	private RelativeLayout my_info_address;
	private RelativeLayout my_info_tel;
	private RelativeLayout my_info_code;
	private RelativeLayout my_info_vip;

	/* 请求识别码 */
	private static final int REQUEST_CODE_PICK_IMAGE = 11220;

	/**
	 * The three request codes must stay distinct so onActivityResult can tell gallery, camera and
	 * crop results apart.
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 11221;

	private static final int RESIZE_REQUEST_CODE = 11222;

	// 裁剪后图片的Uri
	private Uri userImageUri;

	/**
	 * Set at construction, so it is the activity itself; the anonymous handlers use it because
	 * `this` inside them would be the handler.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);

		// This callback only saves the membership flag and end time; the views are filled by
		// initInfo from whatever was stored before, and onResume repeats the request and also
		// updates the text.
		AppAction.getInstance().getvip(context, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity response) {
				String vp = FastJsonUtils.getStr(response.getObj(), "member");
				String menEnd = FastJsonUtils.getStr(response.getObj(),
						"member_end_time");
				PreferredApplication.UserPF.savemember(vp);
				PreferredApplication.UserPF.savemember_end_time(menEnd);

			}

			@Override
			public void onFailure(Throwable error, String msg) {
				super.onFailure(error, msg);
			}

			@Override
			public void onResponeseFail(Throwable error, String msg) {
				super.onResponeseFail(error, msg);
			}
		});
		// initView must run first, since initInfo and initLis both use the views it looks up.
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		my_info_code = (RelativeLayout) findViewById(R.id.my_info_code);
		my_info_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplication(), QrcodeActivity.class);
				startActivity(i);
			}
		});
		info_pic_layout = (RelativeLayout) findViewById(R.id.info_pic_layout);
		info_user_pic = (RoundImageView) findViewById(R.id.info_user_pic);
		info_name_editext = (TextView) findViewById(R.id.info_name_editext);

		info_sex_textview = (TextView) findViewById(R.id.info_sex_textview);
		info_bir_textview = (TextView) findViewById(R.id.info_bir_textview);
		info_bir_textview = (TextView) findViewById(R.id.info_bir_textview);
		info_add_textview = (TextView) findViewById(R.id.info_add_textview);
		info_tel_textview = (TextView) findViewById(R.id.info_tel_textview);
		info_tel_textviewa = (TextView) findViewById(R.id.info_tel_textviewa);

		my_info_out = (Button) findViewById(R.id.my_info_out);

		my_info_name = (RelativeLayout) findViewById(R.id.my_info_name);
		my_info_sex = (RelativeLayout) findViewById(R.id.my_info_sex);
		my_info_birthday = (RelativeLayout) findViewById(R.id.my_info_birthday);
		my_info_address = (RelativeLayout) findViewById(R.id.my_info_address);
		my_info_tel = (RelativeLayout) findViewById(R.id.my_info_tel);
		my_info_vip = (RelativeLayout) findViewById(R.id.my_info_vip);

		left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initInfo() {

		info_name_editext.setText(PreferredApplication.UserPF.readUserNickName());
		info_sex_textview.setText(PreferredApplication.UserPF.readUserSex());

		info_bir_textview.setText(PreferredApplication.UserPF.readBirthday());
		info_add_textview.setText(PreferredApplication.UserPF.readMeAddress());
		info_tel_textview.setText(PreferredApplication.UserPF.readTell());
		// A stored member value of "0" means no membership; any other value shows the stored end
		// time followed by the expiry suffix.
		if (PreferredApplication.UserPF.readmember().equals("0")) {
			info_tel_textviewa.setText("尚未开通会员");
		} else {
			info_tel_textviewa
					.setText(PreferredApplication.UserPF.readmember_end_time() + "到期");
		}
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and again on every return from MyInfoEditActivity or the other
		// screens, so the rows reflect what those screens saved.
		super.onResume();
		// 调用图片加载类加载头像

		String path = PreferredApplication.UserPF.readUserImg();
		// The image is loaded only for a non-null, non-empty path; logout stores "" so the view
		// keeps its default picture.
		if (path != null && !path.equals("")) {
			ImageLoader.getInstance().displayImage(path, info_user_pic,
					ImageLoaderUtil.getPoints());
		}
		info_name_editext.setText(PreferredApplication.UserPF.readUserNickName());
		info_sex_textview.setText(PreferredApplication.UserPF.readUserSex());
		info_bir_textview.setText(PreferredApplication.UserPF.readBirthday());
		info_add_textview.setText(PreferredApplication.UserPF.readMeAddress());
		info_tel_textview.setText(PreferredApplication.UserPF.readTell());

		// Unlike the request in onCreate, this callback also rewrites the membership text after
		// saving the new values.
		AppAction.getInstance().getvip(context, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity response) {
				String vp = FastJsonUtils.getStr(response.getObj(), "member");
				String menEnd = FastJsonUtils.getStr(response.getObj(),
						"member_end_time");
				PreferredApplication.UserPF.savemember(vp);
				PreferredApplication.UserPF.savemember_end_time(menEnd);

				if (PreferredApplication.UserPF.readmember().equals("0")) {
					info_tel_textviewa.setText("尚未开通会员");
				} else {
					info_tel_textviewa
							.setText(PreferredApplication.UserPF.readmember_end_time() + "到期");
				}

			}

			@Override
			public void onFailure(Throwable error, String msg) {
				super.onFailure(error, msg);
			}

			@Override
			public void onResponeseFail(Throwable error, String msg) {
				super.onResponeseFail(error, msg);
			}
		});

	}

	private void initLis() {
		info_sex_textview.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this call must come after it; taps on the
		// sex value then go to the enclosing my_info_sex row.
		info_sex_textview.setClickable(false);
		info_pic_layout.setOnClickListener(this);
		my_info_out.setOnClickListener(this);
		my_info_name.setOnClickListener(this);
		my_info_sex.setOnClickListener(this);
		my_info_birthday.setOnClickListener(this);
		my_info_address.setOnClickListener(this);
		my_info_tel.setOnClickListener(this);
		my_info_vip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, VipContinueAcitvity.class);

				startActivity(i);
			}
		});

	}

	@Override
	public void onClick(View v) {

		// One intent serves every edit row; each case adds a "type" extra that tells
		// MyInfoEditActivity which row was tapped: name 1, sex 2, birthday 3, address 4.
		Intent i = new Intent(context, MyInfoEditActivity.class);

		switch (v.getId()) {
		case R.id.info_pic_layout:

			// 已有相机和存储权限时弹出选择图片对话框，否则先申请权限
			if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
				new AlertDialog.Builder(this)
						.setTitle("图片")
						.setItems(new String[] { "拍照", "相册" },
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										/**
										 * 0，由拍照获得图片 1，由相册中选择图片
										 */
										if (which == 0) {
											// The camera is launched only when external storage is
											// mounted; otherwise a toast asks the user to insert
											// an SD card.
											String status = Environment
													.getExternalStorageState();
											if (status
													.equals(Environment.MEDIA_MOUNTED)) {
												Intent ii = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);
												startActivityForResult(
														ii,
														REQUEST_CODE_CAPTURE_CAMEIA);
											} else {
												Toast.makeText(
														getApplicationContext(),
														"请确认已经插入SD卡",
														Toast.LENGTH_LONG).show();
											}

										} else if (which == 1) {
											// Passing the image MIME type restricts the picker to
											// images; the chosen URI comes back under
											// REQUEST_CODE_PICK_IMAGE.
											Intent intent = new Intent(
													Intent.ACTION_PICK,
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
											intent.setDataAndType(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
													"image/*");
											startActivityForResult(intent,
													REQUEST_CODE_PICK_IMAGE);
										}

										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();
			} else {
				// Request code 1 must match the check in onRequestPermissionsResult, or the dialog
				// never appears after the grant.
				ActivityCompat.requestPermissions(this, new String[] {
						"android.permission.CAMERA",
						"android.permission.WRITE_EXTERNAL_STORAGE" }, 1);
			}
			break;

		case R.id.my_info_name:
			i.putExtra("type", 1);
			startActivity(i);
			break;
		case R.id.my_info_sex:
			i.putExtra("type", 2);
			startActivity(i);
			break;
		case R.id.my_info_birthday:
			i.putExtra("type", 3);
			startActivity(i);
			break;
		case R.id.my_info_address:
			i.putExtra("type", 4);
			startActivity(i);
			break;

		case R.id.my_info_out:

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示").setMessage("您确定退出登录？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Resets the stored session to logged-out defaults: id, balance and
							// pay points become "0", and name, image and member become empty.
							PreferredApplication.UserPF.saveIsLogin(false);
							PreferredApplication.UserPF.saveUserId("0");
							PreferredApplication.UserPF.saveBalance("0");
							PreferredApplication.UserPF.saveUserPayPoint("0");
							PreferredApplication.UserPF.saveUserName("");
							PreferredApplication.UserPF.saveUserImg(""); // pic
																		// 当要退出时将会变更为空,用于默认释显示
							PreferredApplication.UserPF.savemember("");

							// 退出要将极光设为空
							JPushUtil.setAlias(context, "", false);

							Intent intent = new Intent(context,
									LoginActivity.class);
							startActivity(intent);

							// 消除所有购物车内容
							PreferredApplication.shopCartDb.deleteAll();
							CartNewFragment.totalPrice = 0.00;
							CartNewFragment.yunfei = 0.00;
							CartNewFragment.free_yunfei_price = 0.00;
							// Finishing here keeps Back on the login screen from returning to this
							// profile.
							finish();
						}
					}).setNegativeButton("取消", null);

			builder.create().show();
			break;
		}

	}

	/**
	 * 对图片进行重置大小，宽高
	 * 
	 * @param uri
	 */
	private void reSizeImage(Uri uri) {
		// Requests a square crop with aspect 1:1 and a 100 by 100 output, written as JPEG to
		// small.jpg in the external storage root. The output URI is stored in userImageUri because
		// the crop result is read from that file, not from the returned intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*"); // Here the uri is the uri of
												// picture.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);

		intent.putExtra("output", userImageUri = Uri.parse("file://"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg"));

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, RESIZE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel from any of the three requests shows the failure toast and stops; only
		// RESULT_OK continues.
		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
			return;
		}

		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_PICK_IMAGE) { // 图库中获取的
				Uri uri = data.getData();
				// A gallery pick goes straight to cropping, and the crop result later arrives
				// under RESIZE_REQUEST_CODE.
				reSizeImage(uri);

			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) { // 相机中获取的
				// A returned image URI is cropped directly. The thumbnail path is taken when the camera
				// returns no image URI and puts the small bitmap in the "data" extra.
				if (data.getData() == null) {
					// 没有返回图片Uri时从extras中取缩略图
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// The camera's small thumbnail is inserted into MediaStore, which returns
						// a content URI string, so the crop step gets a URI just as it does for
						// gallery picks.
						Bitmap bitmap = (Bitmap) bundle.get("data");
						Uri uri = Uri.parse(MediaStore.Images.Media
								.insertImage(getContentResolver(), bitmap, null,
										null));
						reSizeImage(uri);
					} else {
						Toast.makeText(getApplicationContext(), "Error",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// The camera returned a URI, so it is cropped directly.
					reSizeImage(data.getData());
				}
			}
			// 用户重置头像返回
			else if (requestCode == RESIZE_REQUEST_CODE) {
				// 重置头像成功
				showImage(userImageUri);
			}
		}

	}

	/**
	 * 设置图像到ImageView
	 * 
	 * @param userImageUri
	 */
	private void showImage(Uri userImageUri) {
		try {
			// 保存图片Uri
			SharedPreferences myPhone = getSharedPreferences("image", MODE_PRIVATE);
			SharedPreferences.Editor editor = myPhone.edit();
			editor.putString("imageUri", userImageUri.toString());
			editor.commit();

			// The bitmap is decoded before the upload so the success callback can show it without
			// another read; a failed read falls into the IOException toast.
			final Bitmap bm = MediaStore.Images.Media.getBitmap(
					context.getContentResolver(), userImageUri);


			convertIconToString(bm);

			String path = userImageUri.toString();
			path = path.substring(7, path.length());
			// The dialog is dismissed only in onResponesefinish below.
			PRogDialog.showProgressDialog(context, "头像上传中...");

			AppAction.getInstance().getUploadPics(context, path, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity response) {
						// Stores the server's user_pic value so the next onResume loads the
						// uploaded image, while the local bitmap is shown right away.
						String userPic = FastJsonUtils.getStr(response.getObj().trim(), "user_pic");
						PreferredApplication.UserPF.saveUserImg(userPic);
						ToastUtil.Show(context, response.getMessage());
						info_user_pic.setImageDrawable(new BitmapDrawable(bm));
					}

					@Override
					public void onResponeseFail(Throwable error, String msg) {
						super.onResponeseFail(error, msg);
						// Shows the server's failure message; the avatar view and the stored image
						// path stay unchanged.
						ToastUtil.Show(context, msg);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						PRogDialog.ProgressDialogDismiss();
					}
				});
		} catch (IOException e) {
			Toast.makeText(context, "头像设置失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	// 把图片里的资源转换成String类型 上传用
	public static String convertIconToString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		String string = null;
		// PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT breaks the text
		// into lines of 76 characters, so the string has newlines in it.
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1, the one sent from the avatar click, is handled here.
		if (requestCode == 1) {
			// Starts at true, so an empty grantResults array, as in an interrupted request, also
			// opens the dialog.
			boolean isAllGranted = true;

			// 判断是否所有的权限都已经授予了
			for (int grant : grantResults) {
				if (grant != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}

			if (isAllGranted) {
				// 如果所有的权限都授予了, 则弹出选择图片对话框
				new AlertDialog.Builder(this)
						.setTitle("图片")
						.setItems(new String[]{"拍照", "相册"},
								new DialogInterface.OnClickListener() {

									// Same choice as in onClick: 0 starts the camera and 1 opens
									// the gallery, with the same request codes, so
									// onActivityResult treats both paths alike.
									public void onClick(DialogInterface dialog, int which) {
										 /*
										  0，由拍照获得图片
										  1，由相册中选择图片
										 */
										if (which == 0) {
											String status = Environment.getExternalStorageState();
											if (status.equals(Environment.MEDIA_MOUNTED)) {
												Intent ii = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
												startActivityForResult(ii, REQUEST_CODE_CAPTURE_CAMEIA);
											} else {
												Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
											}

										} else if (which == 1) {
											Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
											intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
											startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
										}

										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();

			} else {
				// 提示用户开启权限
				Toast.makeText(context, "请开启权限", Toast.LENGTH_SHORT).show();
			}

		}
	}



}
