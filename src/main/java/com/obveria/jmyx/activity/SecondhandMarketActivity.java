/*
 * Entry page of the local information market. onCreate asks AppAction.getTwoHand for data and
 * passes the Date handler. The handler splits the reply into two lists: the "pic" list feeds the
 * image slider, and the "list" list feeds the category grid through SecondhandClassAdapter. Slider
 * taps open the item's news URL in WebViewActivity, and grid taps open
 * SecondhandMarketListActivity for that category. The search bar opens SearchTwoHandActivity, and
 * the header 发布 button opens SendSecondhandMarkAcitivity for a result.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.SecondhandClassAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.SecondhandClassEntity;
import com.obveria.jmyx.entity.SecondhandSliderEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondhandMarketActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener ,BaseSliderView.OnSliderClickListener {
    private RelativeLayout search_rel;//搜索框
    private SliderLayout secondhand_market_img;//滑动图片
    private GridView secondhand_market_gridView;
    private Context context;
    private TextView send;
    private SecondhandClassAdapter secondhandClassAdapter;
    /**
     * Slider entries. Each reply replaces this with a new list, and it is indexed by the position
     * stored in each slider's bundle.
     */
    private List<SecondhandClassEntity> secondhandClassEntity;
    /**
     * Grid entries. This same list object is given to the adapter and is only ever appended to.
     */
    private List<SecondhandSliderEntity> secondhandSliderEntity=new ArrayList<>();
    /**
     * Response handler for the page request. The name refers to the inner class below, not
     * java.util.Date.
     */
    private Date date=new Date();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_secondhand_market);
        initView();
        initDate();
        initLis();
    }

    private void initLis() {
        secondhand_market_gridView.setOnItemClickListener(this);
        search_rel.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    private void initDate() {
        bindExit();
        secondhandClassEntity=new ArrayList<>();
        setHeadName("同城信息");
        secondhandClassAdapter=new SecondhandClassAdapter(context,secondhandSliderEntity);
        secondhand_market_gridView.setAdapter(secondhandClassAdapter);
        // The request is made after the adapter is set, so the reply can notify it.
        AppAction.getInstance().getTwoHand(context,date);
        send.setText("发布");
        send.setVisibility(View.VISIBLE);
    }
    private void initView() {
        search_rel=(RelativeLayout)findViewById(R.id.search_rel);
        secondhand_market_img=(SliderLayout)findViewById(R.id.secondhand_market_img);
        secondhand_market_gridView=(GridView)findViewById(R.id.secondhand_market_gridView);
        send=(TextView)findViewById(R.id.window_head_right_textview);
    }
    /**
     * Handles the reply to getTwoHand. On failure it shows the server message, and the slider and
     * grid stay as they were.
     */
    public class Date extends HttpResponseHandler{
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
            // obj is read twice by field name: "pic" holds the slider items and "list" holds the
            // grid items.
            secondhandClassEntity=FastJsonUtils.getObjectsList(FastJsonUtils.getStr(jsonEntity.getObj(),"pic"),SecondhandClassEntity.class);
            List<SecondhandSliderEntity> classEntityList=FastJsonUtils.getObjectsList(FastJsonUtils.getStr(jsonEntity.getObj(),"list"),SecondhandSliderEntity.class);
            secondhandSliderEntity.addAll(classEntityList);
            // setSilder reads secondhandClassEntity, so it must run after the assignment above.
            setSilder();
            secondhandClassAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity jsonEntity) {
            super.onResponeseFail(jsonEntity);
            ToastUtils.show(context,jsonEntity.getMessage());
        }
        @Override
        public void onFinish() {
            super.onFinish();
        }

    }
    private void setSilder() {
        // Old slides are removed before rebuilding, so a repeated reply does not stack them. If
        // the "pic" list is empty, nothing is added and no indicator is set.
        secondhand_market_img.removeAllSliders();
        if (secondhand_market_img!=null&&secondhandClassEntity.size()>0){
            for (int i = 0; i < secondhandClassEntity.size(); i++) {
                SecondhandClassEntity classRollPicEntity = secondhandClassEntity.get(i);
                DefaultSliderView textSliderView = new DefaultSliderView(context);
                textSliderView.image(classRollPicEntity.getPic()).bundle(new Bundle());
                // Each slide stores its index in its bundle, because onSliderClick receives only
                // the slider and needs that index to find the entity.
                textSliderView.getBundle()
                        .putInt("position", i);
                secondhand_market_img.addSlider(textSliderView);
                textSliderView.image(classRollPicEntity.getPic()).setOnSliderClickListener(this);
            }
            secondhand_market_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // For example, the third slide stored position 2, so secondhandClassEntity.get(2) supplies
        // the URL for the page titled 详情.
        int position = slider.getBundle().getInt("position");
        SecondhandClassEntity classRollPicEntity = secondhandClassEntity.get(position);
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("WEB_TITLE", "详情");
        intent.putExtra("URL", classRollPicEntity.getNews_url());
        startActivity(intent);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent =new Intent(context,SecondhandMarketListActivity.class);
        // position indexes secondhandSliderEntity, the list the grid adapter was built with.
        intent.putExtra("id",secondhandSliderEntity.get(position).getId());
        intent.putExtra("name",secondhandSliderEntity.get(position).getName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_rel:
                Intent intent=new Intent(context,SearchTwoHandActivity.class);
                intent.putExtra("id","0");
                startActivity(intent);
                break;
            case R.id.window_head_right_textview:
                Intent intent1=new Intent(context,SendSecondhandMarkAcitivity.class);
                // Opened for a result under request code 2.
                startActivityForResult(intent1,2);
                break;
        }
    }
}
