/*
 * Shows one errand order passed in through the intent and lets the user act on it according to its
 * status. initDate reads the serialized entity and the "type" extra, fills the text and rating
 * views, and picks which buttons and labels are visible. It saves the entity, the view mode and
 * the status code in fields, so onClick can pick the action for each tap. Taps dial phone numbers,
 * open a map activity with order or device coordinates, start or stop the order's audio
 * description, or send a status change through AppAction.getPaotuiAddOrder and close the screen
 * when it succeeds. The media player and its flag are shared between onClick and onDestroy, which
 * releases any player still held.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.MePaotuiEntity;
import com.obveria.jmyx.utils.LocationUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;

public class MePaotuiDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * True only while mMediaPlayer holds a started, looping player; the miaoshu_rel tap reads it
     * to decide between starting and stopping playback.
     */
    private boolean isPlaying = false;
    private MediaPlayer mMediaPlayer = null;
    private ImageView me_paotui_img;
    private TextView name, type, time, price, qu, song,me_paotui_name,me_paotui_num;
    private RelativeLayout miaoshu_rel, qu_rel, song_rel,me_paotui_title,me_paotui_detail_tel,me_paotui_detail_type,aa;
    private RatingBar me_paotui_rat;
    private TextView tel,me_paotui_detail_text,lefet_text;
    private Button me_paotui_wei;
    private Button me_paotui_bo;
    /**
     * The order shown, read once from the "info" extra in initDate; every click handler reads its
     * ids, phone number and coordinates from here.
     */
    private MePaotuiEntity list;
    /**
     * View mode from the "type" extra: "1" selects one set of labels and actions, and any other
     * value selects the other.
     */
    private String metype;
    /**
     * Order status copied from zh_typeone; initDate uses it to lay out the screen and onClick uses
     * it to choose the request sent.
     */
    private int onetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up views, and initView must run
        // before initDate and initLis, because both use the fields it fills.
        setContentView(R.layout.activity_me_paotui_detail);
        context = this;
        initView();
        initDate();
        initLis();
        initYin();
    }

    private void initView() {
        aa = (RelativeLayout) findViewById(R.id.aa);
        tel = (TextView) findViewById(R.id.window_head_right_textview);

        name = (TextView) findViewById(R.id.item_iwant_name);
        type = (TextView) findViewById(R.id.item_iwant_type);
        time = (TextView) findViewById(R.id.item_iwant_time);
        price = (TextView) findViewById(R.id.item_iwant_price);
        qu = (TextView) findViewById(R.id.item_iwant_qu);
        song = (TextView) findViewById(R.id.item_iwant_song);
        miaoshu_rel = (RelativeLayout) findViewById(R.id.miaoshu_rel);
        qu_rel = (RelativeLayout) findViewById(R.id.qu_rel);
        song_rel = (RelativeLayout) findViewById(R.id.song_rel);

        me_paotui_img = (ImageView) findViewById(R.id.me_paotui_img);
        me_paotui_name = (TextView) findViewById(R.id.me_paotui_name);
        me_paotui_num = (TextView) findViewById(R.id.me_paotui_num);
        me_paotui_wei = (Button) findViewById(R.id.me_paotui_wei);
        me_paotui_bo = (Button) findViewById(R.id.me_paotui_bo);
        me_paotui_detail_tel = (RelativeLayout) findViewById(R.id.me_paotui_detail_tel);
        me_paotui_detail_type = (RelativeLayout) findViewById(R.id.me_paotui_detail_type);
        me_paotui_detail_text = (TextView) findViewById(R.id.me_paotui_detail_text);
        me_paotui_title = (RelativeLayout) findViewById(R.id.me_paotui_title);
        lefet_text = (TextView) findViewById(R.id.lefet_text);
        me_paotui_rat = (RatingBar) findViewById(R.id.me_paotui_rat);
    }

    private void initDate() {
        bindExit();
        setHeadName("详情");
        tel.setText("联系客服");
        tel.setVisibility(View.VISIBLE);
        // The "info" extra must hold a MePaotuiEntity, since nothing below checks list for null.
        list= (MePaotuiEntity) getIntent().getSerializableExtra("info");
        name.setText(list.getZh_title());
//        1代买，其余代送
        if(list.getZh_classs().equals("1")) {
            type.setText("代买");
        }else{
            type.setText("代送");
        }
        // getMun() must hold a numeric string, because Float.parseFloat throws
        // NumberFormatException otherwise.
        me_paotui_rat.setRating(Float.parseFloat(list.getMun()));
        // The parsed score is kept for status 9, where a score above zero counts the order as
        // finished rather than cancelled.
        float parseFloat = Float.parseFloat(list.getMun());
        time.setText(list.getTimes());
        // A fee of "12" is shown as "跑腿费12元".
        price.setText("跑腿费"+list.getZh_pmoney()+"元");
        qu.setText(list.getZh_address_name());
        song.setText(list.getZh_over_name());
        ImageLoader.getInstance().displayImage(list.getUserpic(),me_paotui_img);
        me_paotui_name.setText(list.getNickname());
        // A count of 8 is shown as "8人评价".
        me_paotui_num.setText(list.getNum()+"人评价");
        metype = getIntent().getStringExtra("type");
        onetype = list.getZh_typeone();

        // Mode "1" hides the title row and only relabels the detail text: 1 means finish task, 2
        // awaiting confirmation, 3 done; any other status leaves the text as the layout has it.
        if(metype.equals("1")){
            me_paotui_title.setVisibility(View.GONE);
            switch (onetype) {
                case 1:
                    me_paotui_detail_text.setText("完成任务");
                    break;
                case 2:
                    me_paotui_detail_text.setText("待确认");
                    break;
                case 3:
                    me_paotui_detail_text.setText("已完成");
                    break;
            }
        }else {

            // The other mode lays out statuses 0, 1, 2, 3 and 9; any other code leaves every view
            // as inflated.
            switch (onetype) {
                case 9:
                    // For example, a score of "4.5" shows "已完成" and disables the left action,
                    // while "0" shows "已取消" and keeps it tappable so the cancel path in onClick
                    // can be reached.
                    if(parseFloat>0){
                        lefet_text.setText("已完成");
                        me_paotui_detail_type.setVisibility(View.GONE);
                        me_paotui_title.setVisibility(View.VISIBLE);
                        aa.setVisibility(View.GONE);
                        me_paotui_detail_tel.setEnabled(false);
                    }else {
                        lefet_text.setText("已取消");
                        me_paotui_detail_type.setVisibility(View.GONE);
                        me_paotui_detail_tel.setEnabled(true);

                        me_paotui_title.setVisibility(View.VISIBLE);
                        aa.setVisibility(View.GONE);
                    }
                    break;
                // Status 3 labels the left action "评价", which onClick turns into the review screen
                // when the order's type is "0".
                case 3:
                    me_paotui_title.setVisibility(View.VISIBLE);
                    aa.setVisibility(View.GONE);
                    lefet_text.setText("评价");
                    me_paotui_detail_type.setVisibility(View.GONE);
                    break;
                // Statuses 2 and 1 both offer cancel on the left and keep the right action shown,
                // but only status 2 sends a request from it in onClick.
                case 2:
                    me_paotui_title.setVisibility(View.VISIBLE);
                    aa.setVisibility(View.GONE);
                    me_paotui_detail_text.setText("确认完成");
                    me_paotui_detail_type.setVisibility(View.VISIBLE);
                    lefet_text.setText("取消订单");
                    break;
                case 1:
                    me_paotui_title.setVisibility(View.VISIBLE);
                    aa.setVisibility(View.GONE);
                    me_paotui_detail_text.setText("进行中");
                    me_paotui_detail_type.setVisibility(View.VISIBLE);
                    lefet_text.setText("取消订单");
                    break;
                // Status 0 is the only case that hides the title row and shows aa instead.
                case 0:
                    me_paotui_title.setVisibility(View.GONE);
                    aa.setVisibility(View.VISIBLE);
                    me_paotui_detail_text.setText("待接单");
                    me_paotui_detail_type.setVisibility(View.VISIBLE);
                    lefet_text.setText("取消订单");
                    break;
            }
        }



    }

    /**
     * All eight views share this activity as listener, so onClick tells them apart by view id.
     */
    private void initLis() {
        tel.setOnClickListener(this);
        miaoshu_rel.setOnClickListener(this);
        qu_rel.setOnClickListener(this);
        song_rel.setOnClickListener(this);
        me_paotui_wei.setOnClickListener(this);
        me_paotui_bo.setOnClickListener(this);

        me_paotui_detail_tel.setOnClickListener(this);
        me_paotui_detail_type.setOnClickListener(this);
    }

    private void initYin(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ACTION_DIAL only opens the dialer with the support number from shared preferences
            // filled in; the user still places the call.
            case R.id.window_head_right_textview:
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                intent1.setData(Uri.parse("tel:" + BaseApplication.BASE_SHAREPREFERENCE.readPhone()));
                startActivity(intent1);
                break;
            case R.id.miaoshu_rel:
                //   播放音频
                Uri uri = Uri.parse(list.getZh_desc());
                // The description field is used as a media URI, so a value that cannot be loaded
                // as audio makes create return null below.
                try {
                    // The same tap starts playback when idle and stops it when playing.
                    if (!isPlaying) {
                        isPlaying = true;
                        mMediaPlayer = MediaPlayer.create(this, uri);
                        // MediaPlayer.create returns null when it cannot prepare the source; the
                        // flag is reset and break leaves the switch, so the next tap tries again.
                        if (mMediaPlayer == null) {
                            isPlaying = false;
                            break;
                        }
                        // Looping keeps the audio going until the next tap or onDestroy stops it.
                        mMediaPlayer.setLooping(true);
                        mMediaPlayer.start();
                    } else {
                        isPlaying = false;
                        // The player is released and dropped, so a later tap builds a new one
                        // rather than reusing a released instance.
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException from the player is only printed; isPlaying may then
                    // disagree with the player's real state.
                    e.printStackTrace();
                }
                break;
            case R.id.qu_rel:
                // Opens the map at the order's pickup coordinates.
                Intent intent = new Intent(context,PaotuiDetailMapActivity.class);
                intent.putExtra("lat",list.getZh_address_lat());
                intent.putExtra("lng",list.getZh_address_lng());
                startActivity(intent);
                break;
            case R.id.song_rel:
                // Opens the map at the order's destination coordinates.
                Intent intent2 = new Intent(context,PaotuiDetailMapActivity.class);
                intent2.putExtra("lat",list.getZh_over_lat());
                intent2.putExtra("lng",list.getZh_over_lng());
                startActivity(intent2);
                break;
            case R.id.me_paotui_wei:
                // Uses the device's current position, not any coordinates stored on the order.
                LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
                    @Override
                    public void OnSuccess(double longitude, double latitude, String cityName, String address) {
                        Intent intent = new Intent(context, PaotuiDetailMapActivity.class);
                        // The doubles are turned into strings before being put in the intent, for
                        // example 31.2 becomes "31.2".
                        intent.putExtra("lat",latitude+"");
                        intent.putExtra("lng",longitude+"");
                        startActivity(intent);
                    }

                    @Override
                    public void OnFail() {
                        ToastUtils.show(context, "配送员定位失败");
                    }
                },true);

                break;
            case R.id.me_paotui_bo:
                   Intent intent4 = new Intent(Intent.ACTION_DIAL);
                // Dials the phone number stored on the order.
                intent4.setData(Uri.parse("tel:"+list.getZh_tels()));
                startActivity(intent4);
                break;
            case R.id.me_paotui_detail_tel:
             // In mode "1" this action only dials the order's phone number.
             if(metype.equals("1")){
                 Intent intent3 = new Intent(Intent.ACTION_DIAL);
                 intent3.setData(Uri.parse("tel:"+list.getZh_tels()));
                 startActivity(intent3);
             }else {
                 // Status 3 opens the review screen only when the order's type is "0"; the entity
                 // goes along under the same "info" key, and this screen closes.
                 if(onetype==3&&list.getType().equals("0")){
                     Intent intent9 = new Intent(context,MePaotuiReviewActivity.class);
                     Bundle b = new Bundle();
                     b.putSerializable("info",list);
                     intent9.putExtras(b);
                     startActivity(intent9);
                     finish();
                 }else {
                     // Statuses 0 and 9 cannot be cancelled from the app, so the user is sent to
                     // the support number instead; a status 9 with a positive score never gets
                     // here because that case disables this view.
                     if(onetype==0||onetype==9){
                         ToastUtil.Show(context,"请联系客服取消订单");
                         Intent intent1332 = new Intent(Intent.ACTION_DIAL);
                         intent1332.setData(Uri.parse("tel:" + BaseApplication.BASE_SHAREPREFERENCE.readPhone()));
                         startActivity(intent1332);
                     }else {
                         // Other statuses send request code "5" for this order with an empty extra
                         // argument; the screen closes only on success and stays open showing the
                         // server message on failure.
                         AppAction.getInstance().getPaotuiAddOrder(context, "5",list.getId(),
                                 "", new HttpResponseHandler() {
                                     @Override
                                     public void onResponeseSucess(int responseCode, BaseJsonEntity entity) {
                                         ToastUtil.Show(context,entity.getMessage());
                                         finish();
                                     }

                                     @Override
                                     public void onResponeseFail(BaseJsonEntity entity) {
                                         super.onResponeseFail(entity);
                                         ToastUtils.show(context, entity.getMessage());
                                     }
                                 });
                     }
                 }
             }
                break;
            case R.id.me_paotui_detail_type:
                // In mode "1" only status 1 sends a request, code "2"; other statuses do nothing.
                if(metype.equals("1")){
                    switch (onetype){
                       case 1:
                           // On success the server message is shown and the screen closes, so the
                           // list behind it can show the new state.
                           AppAction.getInstance().getPaotuiAddOrder(context, "2",list.getId(),
                                   "", new HttpResponseHandler() {
                                       @Override
                                       public void onResponeseSucess(int responseCode, BaseJsonEntity entity) {
                                           ToastUtil.Show(context,entity.getMessage());
                                           finish();
                                       }

                                       @Override
                                       public void onResponeseFail(BaseJsonEntity entity) {
                                           super.onResponeseFail(entity);
                                           ToastUtils.show(context, entity.getMessage());
                                       }
                                   });
                           break;
                   }
                }else {
                    // In the other mode only status 2 sends a request here, code "3"; statuses 0
                    // and 1 show this button but tapping it does nothing.
                    if(onetype==2){
                           //确认完成
                           AppAction.getInstance().getPaotuiAddOrder(context, "3",list.getId(),
                                   "", new HttpResponseHandler() {
                                       @Override
                                       public void onResponeseSucess(int responseCode, BaseJsonEntity entity) {
                                           ToastUtil.Show(context,entity.getMessage());
                                           finish();
                                       }

                                       @Override
                                       public void onResponeseFail(BaseJsonEntity entity) {
                                           super.onResponeseFail(entity);
                                           ToastUtils.show(context, entity.getMessage());
                                       }
                                   });
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases a player still looping when the screen closes, so the audio does not keep
        // playing after the activity is gone.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPlaying = false;
        super.onDestroy();

    }
}
