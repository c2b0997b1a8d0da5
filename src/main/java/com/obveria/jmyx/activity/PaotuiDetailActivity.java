/*
 * Shows one errand request, passed in as a serialized entity under the "info" extra, and lets the
 * user act on it. onCreate looks up the views, fills them from the entity, then attaches one click
 * listener that routes by view id. The routes are: dial the service number, toggle looping
 * playback of the request's audio description, open a map at the pickup or drop-off point, or
 * submit an order for the request and close on success. The media player and its isPlaying flag
 * are shared between the click handler and onDestroy.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.IWantPaotuiEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;

public class PaotuiDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tel, name, type, time, price, qu, song;
    private RelativeLayout  miaoshu_rel, qu_rel,song_rel;
    private LinearLayout order;

    /**
     * True while mMediaPlayer holds a started player; the description row's click reads it to
     * choose between creating a player and releasing one.
     */
    private boolean isPlaying = false;
    private MediaPlayer mMediaPlayer = null;
    private Context context;
    /**
     * The request on screen, read once in initDate; every click branch except the phone dial reads
     * from it.
     */
    private IWantPaotuiEntity list;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_detail);

        context = this;
        // initView has to run before initDate and initLis, because both dereference the views it
        // looks up.
        initView();
        initDate();
        initLis();
        initYin();
    }

    private void initView() {
        name = (TextView) findViewById(R.id.item_iwant_name);
        type = (TextView) findViewById(R.id.item_iwant_type);
        time = (TextView) findViewById(R.id.item_iwant_time);
        price = (TextView) findViewById(R.id.item_iwant_price);
        qu = (TextView) findViewById(R.id.item_iwant_qu);
        song = (TextView) findViewById(R.id.item_iwant_song);
        miaoshu_rel= (RelativeLayout) findViewById(R.id.miaoshu_rel);
        qu_rel = (RelativeLayout) findViewById(R.id.qu_rel);
        song_rel= (RelativeLayout) findViewById(R.id.song_rel);
        tel = (TextView) findViewById(R.id.window_head_right_textview);
        order = (LinearLayout) findViewById(R.id.paotui_detail_orders);
    }

    private void initDate() {
        bindExit();
        setHeadName("详情");
        tel.setText("联系客服");
        tel.setVisibility(View.VISIBLE);
        // Cast from the serializable "info" extra, so the caller must put an IWantPaotuiEntity
        // there; every setText below reads from it.
        list= (IWantPaotuiEntity) getIntent().getSerializableExtra("info");
        name.setText(list.getZh_title());
        type.setText(list.getZh_class());
        time.setText(list.getTime());
        price.setText(list.getZh_pmoney());
        qu.setText(list.getZh_address_name());
        song.setText(list.getZh_over_name());

    }



    private void initLis() {
        tel.setOnClickListener(this);
        miaoshu_rel.setOnClickListener(this);
        qu_rel.setOnClickListener(this);
        song_rel.setOnClickListener(this);
        order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_head_right_textview:
                // 系统电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the stored service number filled in but leaves
                // placing the call to the user.
                Uri data = Uri.parse("tel:" + BaseApplication.BASE_SHAREPREFERENCE.readPhone());
                intent.setData(data);
                startActivity(intent);

                break;

            case R.id.miaoshu_rel:
                // 播放或停止语音描述
                Uri uri = Uri.parse(list.getZh_desc());
                try {
                    // Taps alternate: the first builds a player for the description URI and loops
                    // it, the next stops and releases it.
                    if(isPlaying==false){
                        isPlaying=true;
                        // MediaPlayer.create prepares the source before returning, so start() can
                        // follow directly.
                        mMediaPlayer = MediaPlayer.create(this, uri);
                        mMediaPlayer.setLooping(true);
                        mMediaPlayer.start();
                    }else{
                       isPlaying=false;
                       mMediaPlayer.stop();
                       mMediaPlayer.release();
                       // Nulling the reference lets onDestroy skip a player that is already
                       // released.
                       mMediaPlayer = null;
                    }
                } catch (IllegalStateException e) {

                    e.printStackTrace();
                }
                break;
            case R.id.qu_rel:
                Intent intentQu = new Intent(context, PaotuiDetailMapActivity.class);
                // The pickup and drop-off rows open the same map screen under the same "lat" and
                // "lng" keys; only the coordinates differ.
                intentQu.putExtra("lat", list.getZh_address_lat());
                intentQu.putExtra("lng", list.getZh_address_lng());
                startActivity(intentQu);
                break;
            case R.id.song_rel:
                Intent intentSong = new Intent(context, PaotuiDetailMapActivity.class);
                intentSong.putExtra("lat", list.getZh_over_lat());
                intentSong.putExtra("lng", list.getZh_over_lng());
                startActivity(intentSong);
                break;
            case R.id.paotui_detail_orders:
                // Submits an order for this request's id; on success the server's message is shown
                // and the screen closes, on failure the message is shown and the screen stays
                // open.
                AppAction.getInstance().getPaotuiAddOrder(context,"1",list.getId(),"",new HttpResponseHandler(){
                    @Override
                    public void onResponeseSucess(int statusCode, BaseJsonEntity json) {
                        ToastUtil.Show(context,json.getMessage());
                        finish();
                    }

                    @Override
                    public void onResponeseFail(BaseJsonEntity json) {
                        super.onResponeseFail(json);
                        ToastUtils.show(context, json.getMessage());
                    }

                });
                break;
            default:
                break;
        }

    }



    private void initYin() {

    }

    @Override
    protected void onDestroy() {
        // A looping player otherwise stops only on a second tap, so one still playing is released
        // here when the screen goes away.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Reset with the player so the flag never claims playback without a player behind it.
        isPlaying = false;
        super.onDestroy();
    }

}
