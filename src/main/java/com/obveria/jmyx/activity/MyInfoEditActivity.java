/*
 * Lets the user change one profile field (nickname, sex, birthday, address or phone), chosen by
 * the Intent's integer "type" extra with values 1 to 5. onCreate binds the views, then initDate
 * shows only the row for that field and sets the header title, then initLis wires the clicks. Sex
 * and birthday are picked in dialogs that write into TextViews. The save button sends one full
 * update through AppAction: the edited field comes from the screen and the other four come from
 * PreferredApplication.UserPF. The shared type field also steers the Date response handler, which
 * on success stores only the edited field back into UserPF, shows the server message and closes
 * the screen.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.Toast;
import cn.trinea.android.common.util.ToastUtils;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.util.Calendar;

/**
 * 简述:我的信息修改
 */
public class MyInfoEditActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Text inputs for nickname, phone and address. They are read both when the request is built
     * and again in the success callback for the matching type.
     */
    private EditText name, tel, address;
    /**
     * Row containers; for types 1 to 5, initDate makes exactly one of them visible, and for any
     * other type it leaves them as the layout defines them.
     */
    private RelativeLayout me_info_edit_birthday, me_info_edit_sex,
            me_info_edit_tel_tel, me_info_edit_name_rel,
            me_info_edit_adress_rel;
    /**
     * sex and birthday hold the dialog choices as plain text; save is the header's right-hand text
     * view, used here as the save button.
     */
    private TextView sex, birthday, save;
    private Context context;
    /**
     * Set once in initDate. The save branch of onClick and the Date handler both switch on it, so
     * they edit and persist the same field.
     */
    private int type;
    /**
     * One response handler instance, created with the activity, that is passed to every update
     * request; as an inner class it reads this activity's type and views.
     */
    private Date date = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_info_edit);
        context = this;
        // initView must run first, because initDate and initLis dereference the view fields it
        // assigns.
        initView();
        initDate();
        initLis();
    }

    // 初始化控件id
    private void initView() {
        name = (EditText) findViewById(R.id.me_info_edit_name);
        tel = (EditText) findViewById(R.id.me_info_edit_tel);
        address = (EditText) findViewById(R.id.me_info_edit_address);
        me_info_edit_birthday = (RelativeLayout) findViewById(R.id.me_info_edit_birthday);
        me_info_edit_sex = (RelativeLayout) findViewById(R.id.me_info_edit_sex);

        me_info_edit_tel_tel = (RelativeLayout) findViewById(R.id.me_info_edit_tel_tel);
        me_info_edit_name_rel = (RelativeLayout) findViewById(R.id.me_info_edit_name_rel);
        me_info_edit_adress_rel = (RelativeLayout) findViewById(R.id.me_info_edit_adress_rel);
        sex = (TextView) findViewById(R.id.sex);
        birthday = (TextView) findViewById(R.id.birthday);
        save = (TextView) findViewById(R.id.window_head_right_textview);
    }

    private void initDate() {
        bindExit();
        save.setText("保存");
        save.setVisibility(View.VISIBLE);
        // A missing extra gives 0, which hits every default branch: no row is hidden, the title is
        // not set, and save sends no request.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                me_info_edit_name_rel.setVisibility(View.VISIBLE);
                me_info_edit_birthday.setVisibility(View.GONE);
                me_info_edit_sex.setVisibility(View.GONE);
                me_info_edit_tel_tel.setVisibility(View.GONE);
                me_info_edit_adress_rel.setVisibility(View.GONE);

                setHeadName("修改昵称");
                break;
            case 2:
                me_info_edit_name_rel.setVisibility(View.GONE);
                me_info_edit_birthday.setVisibility(View.GONE);
                me_info_edit_sex.setVisibility(View.VISIBLE);
                me_info_edit_tel_tel.setVisibility(View.GONE);
                me_info_edit_adress_rel.setVisibility(View.GONE);

                setHeadName("修改性别");
                break;
            case 3:
                me_info_edit_name_rel.setVisibility(View.GONE);
                me_info_edit_birthday.setVisibility(View.VISIBLE);
                me_info_edit_sex.setVisibility(View.GONE);
                me_info_edit_tel_tel.setVisibility(View.GONE);
                me_info_edit_adress_rel.setVisibility(View.GONE);
                setHeadName("修改生日");
                break;
            case 4:
                me_info_edit_name_rel.setVisibility(View.GONE);
                me_info_edit_birthday.setVisibility(View.GONE);
                me_info_edit_sex.setVisibility(View.GONE);
                me_info_edit_tel_tel.setVisibility(View.GONE);
                me_info_edit_adress_rel.setVisibility(View.VISIBLE);
                setHeadName("修改地址");
                break;
            case 5:
                me_info_edit_name_rel.setVisibility(View.GONE);
                me_info_edit_birthday.setVisibility(View.GONE);
                me_info_edit_sex.setVisibility(View.GONE);
                me_info_edit_tel_tel.setVisibility(View.VISIBLE);
                me_info_edit_adress_rel.setVisibility(View.GONE);
                setHeadName("修改电话");
                break;

            // Any value outside 1 to 5 changes nothing, so every row keeps its layout visibility.
            default:
                break;
        }
    }

    // 初始化监听事件
    private void initLis() {
        // Only the sex row, the birthday row and save get listeners; nickname, phone and address
        // are edited directly in their EditTexts.
        me_info_edit_sex.setOnClickListener(this);
        me_info_edit_birthday.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.me_info_edit_sex:// 选择性别
                new AlertDialog.Builder(this).setTitle("选择性别")
                        .setItems(new String[]{"女", "男"},
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // which is the index into the items array, so 0 gives "女"
                                        // and 1 gives "男"; the cancel button has a null listener
                                        // and only closes the dialog.
                                        if (which == 0) {
                                            sex.setText("女");
                                        } else if (which == 1) {
                                            sex.setText("男");
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null).show();
                break;

            case R.id.me_info_edit_birthday:// 选择生日
                // The picker opens on today's date, not on the date already shown in birthday.
                Calendar ca = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. For example, 5 March 2000
                        // arrives as (2000, 2, 5) and is shown as "2000-3-5", with no zero
                        // padding.
                        birthday.setText(year + "-" + (monthOfYear + 1) + "-"
                                + dayOfMonth);
                    }
                }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH),
                        ca.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.window_head_right_textview:// 保存
                // Every branch passes sex, nickname, phone, address and birthday in that order,
                // plus the handler. Only the slot matching type is read from the screen. For
                // example, type 4 takes address.getText() and reads the rest from UserPF.
                switch (type) {
                    case 1:
                        AppAction.getInstance().getUpdateInfo(context,
                                PreferredApplication.UserPF.readUserSex(), name.getText()
                                        .toString(), PreferredApplication.UserPF.readTell(),
                                PreferredApplication.UserPF.readMeAddress(), PreferredApplication.UserPF.readBirthday(),
                                date);
                        break;
                    case 2:
                        AppAction.getInstance().getUpdateInfo(context,
                                sex.getText().toString(),
                                PreferredApplication.UserPF.readUserNickName(), PreferredApplication.UserPF.readTell(),
                                PreferredApplication.UserPF.readMeAddress(), PreferredApplication.UserPF.readBirthday(),
                                date);
                        break;
                    case 3:
                        AppAction.getInstance().getUpdateInfo(context,
                                PreferredApplication.UserPF.readUserSex(), PreferredApplication.UserPF.readUserNickName(),
                                PreferredApplication.UserPF.readTell(), PreferredApplication.UserPF.readMeAddress(),
                                birthday.getText().toString(), date);
                        break;
                    case 4:
                        AppAction.getInstance().getUpdateInfo(context,
                                PreferredApplication.UserPF.readUserSex(), PreferredApplication.UserPF.readUserNickName(),
                                PreferredApplication.UserPF.readTell(), address.getText().toString(),
                                PreferredApplication.UserPF.readBirthday(), date);
                        break;
                    case 5:
                        AppAction.getInstance().getUpdateInfo(context,
                                PreferredApplication.UserPF.readUserSex(), PreferredApplication.UserPF.readUserNickName(),
                                tel.getText().toString(),
                                PreferredApplication.UserPF.readMeAddress(), PreferredApplication.UserPF.readBirthday(),
                                date);
                        break;

                    // No request is made for an unknown type, so the handler never runs and the
                    // screen stays open.
                    default:
                        break;
                }

                break;
            default:
                break;
        }

    }

    /**
     * Stores the edited value locally only after the server reports success, so a failed request
     * leaves the stored profile in UserPF unchanged.
     */
    private class Date extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            // The same mapping as the save branch: 1 nickname, 2 sex, 3 birthday, 4 address, 5
            // phone.
            switch (type) {
                case 1:
                    PreferredApplication.UserPF.saveUserNickName(name.getText().toString());
                    break;
                case 2:
                    PreferredApplication.UserPF.saveUserSex(sex.getText().toString());
                    break;
                case 3:
                    PreferredApplication.UserPF.saveBirthday(birthday.getText().toString());
                    break;
                case 4:
                    PreferredApplication.UserPF.saveMeAddress(address.getText().toString());
                    break;
                case 5:
                    PreferredApplication.UserPF.saveTell(tel.getText().toString());
                    break;

                default:
                    break;
            }
            // Shows the server's message, then finish returns to the previous screen.
            Toast.show(context, entity.getMessage());
            MyInfoEditActivity.this.finish();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            super.onResponeseFail(entity);
            ToastUtils.show(context, entity.getMessage());
        }
    }

}
