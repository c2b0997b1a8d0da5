/*
 * Displays the profile fields stored in PreferredApplication.UserPF and lets the user change them,
 * re-reading every field in onResume so edits saved elsewhere appear on return. The name, sex,
 * birthday and address rows open MyInfoEditActivity with a type extra of 1 to 4. The avatar row
 * offers camera or album through BasePictureActivity; the chosen path comes back in
 * resultPhotoPath and is uploaded. Logging out resets the stored user values, clears the push
 * alias and the local cart, then opens the login screen and closes this one.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class MyInfoActivity extends BasePictureActivity implements View.OnClickListener {
	
	private Context context=this;
	
	private Button my_info_out;
	
	private RelativeLayout info_pic_layout,my_info_name,my_info_sex,my_info_birthday,my_info_address,my_info_tel;
	private RoundImageView info_user_pic;
	
	private TextView info_name_editext;
	
	private TextView info_sex_textview,info_bir_textview,info_add_textview,info_tel_textview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		initView();
		initInfo();
		initLis();
	}
	private void initView(){
		info_pic_layout=(RelativeLayout) findViewById(R.id.info_pic_layout);
		info_user_pic=(RoundImageView) findViewById(R.id.info_user_pic);
		
		info_name_editext=(TextView) findViewById(R.id.info_name_editext);
		info_sex_textview=(TextView) findViewById(R.id.info_sex_textview);
		info_bir_textview=(TextView) findViewById(R.id.info_bir_textview);
		info_bir_textview=(TextView) findViewById(R.id.info_bir_textview);
		info_add_textview=(TextView) findViewById(R.id.info_add_textview);
		info_tel_textview=(TextView) findViewById(R.id.info_tel_textview);
		
		my_info_out=(Button) findViewById(R.id.my_info_out);
		
		my_info_name=(RelativeLayout) findViewById(R.id.my_info_name);
		my_info_sex=(RelativeLayout) findViewById(R.id.my_info_sex);
		my_info_birthday=(RelativeLayout) findViewById(R.id.my_info_birthday);
		my_info_address=(RelativeLayout) findViewById(R.id.my_info_address);
		my_info_tel=(RelativeLayout) findViewById(R.id.my_info_tel);
		
	}
	
	private void initInfo(){
		// A failure in bindExit is only printed, so the title and fields below are still set.
		try{
			bindExit();
		}catch(Exception e){
			e.printStackTrace();
		}
		setHeadName(R.string.my_info);
		
		info_name_editext.setText(PreferredApplication.UserPF.readUserNickName());
		
		info_sex_textview.setText(PreferredApplication.UserPF.readUserSex());
		
		info_bir_textview.setText(PreferredApplication.UserPF.readBirthday());
		
		info_add_textview.setText(PreferredApplication.UserPF.readMeAddress());
		
		info_tel_textview.setText(PreferredApplication.UserPF.readTell());
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Refreshed here as well as in initInfo because MyInfoEditActivity may have saved new
		// values while this screen was paused; the avatar is loaded only when a non-empty URL is
		// stored, otherwise the layout's image stays.
		String userPic=PreferredApplication.UserPF.readUserImg();
		if(userPic!=null&&!userPic.equals("")){
			ImageLoader.getInstance().displayImage(userPic, info_user_pic,ImageLoaderUtil.getPoints());
		}
		info_name_editext.setText(PreferredApplication.UserPF.readUserNickName());
		info_sex_textview.setText(PreferredApplication.UserPF.readUserSex());
		info_bir_textview.setText(PreferredApplication.UserPF.readBirthday());
		info_add_textview.setText(PreferredApplication.UserPF.readMeAddress());
		info_tel_textview.setText(PreferredApplication.UserPF.readTell());
	}
	
	private void initLis(){
		info_sex_textview.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this must come after it; with the text not
		// clickable, taps are handled by the my_info_sex row instead.
		info_sex_textview.setClickable(false);
		info_pic_layout.setOnClickListener(this);
		my_info_out.setOnClickListener(this);
		my_info_name.setOnClickListener(this);
		my_info_sex.setOnClickListener(this);
		my_info_birthday.setOnClickListener(this);
		my_info_address.setOnClickListener(this);
		my_info_tel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Built once before the switch; only the edit rows use it, each adding its own type code.
		Intent intent=new Intent(context,MyInfoEditActivity.class);
		switch (v.getId()) {
		case R.id.info_pic_layout:
			// The camera option is offered only above API 19; below that the single album item is
			// shown and which is not checked.
			if(Build.VERSION.SDK_INT>19){
				new AlertDialog.Builder(this).setTitle("图片").setItems(new String[]{"拍照","相册"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the item index: 0 is the camera entry, 1 the album entry.
						if(which==0){
							startCamera(info_user_pic);
						}else if(which==1){
							startAlbum(info_user_pic);
						}
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
			}else{
				new AlertDialog.Builder(this).setTitle("图片").setItems(new String[]{"相册"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startAlbum(info_user_pic);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
			}
			
			break;
		case R.id.my_info_out:
			AlertDialog.Builder builder=new AlertDialog.Builder(context);
			builder.setTitle("提示").setMessage("您确定退出登录？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Ids and money values go back to "0" and the name and image to empty, so
					// later reads see a logged-out user rather than the previous account's data.
					PreferredApplication.UserPF.saveIsLogin(false);
					PreferredApplication.UserPF.saveUserId("0");
					PreferredApplication.UserPF.saveBalance("0");
					PreferredApplication.UserPF.saveUserPayPoint("0");
					PreferredApplication.UserPF.saveUserName("");
					PreferredApplication.UserPF.saveUserImg("");
					
					// Clears the push alias that was tied to the previous user.
					JPushUtil.setAlias(context, "", false);
					
					Intent intent=new Intent(context,LoginActivity.class);
					startActivity(intent);
					// The local cart database and the static cart totals in CartNewFragment are
					// cleared so the next login starts with an empty cart.
					PreferredApplication.shopCartDb.deleteAll();
					CartNewFragment.totalPrice=0;
					CartNewFragment.yunfei=0;
					CartNewFragment.free_yunfei_price=0;
					// finish comes after startActivity so this screen is removed once the login
					// screen is opened.
					finish();
				}
			}).setNegativeButton("取消", null);
			builder.create().show();
			break;
			
		case R.id.my_info_name:
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.my_info_sex:
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.my_info_birthday:
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.my_info_address:
			intent.putExtra("type", 4);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void resultPhotoPath(final ImageView view, final String photoPath) {
		//上传
		PRogDialog.showProgressDialog(context, "头像上传中......");
		AppAction.getInstance().getUploadPics(context, photoPath, new HttpResponseHandler(){
			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
				// The user_pic field of the response object is stored as the new avatar URL, while
				// the view shows the local file decoded from photoPath and keeps that path as its
				// tag.
				String url=FastJsonUtils.getStr(entity.getObj().trim(), "user_pic");
				PreferredApplication.UserPF.saveUserImg(url);
				
				view.setTag(photoPath);
				
				view.setImageBitmap(BitmapFactory.decodeFile(photoPath));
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
