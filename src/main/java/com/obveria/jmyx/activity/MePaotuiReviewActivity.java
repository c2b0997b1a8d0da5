/*
 * Lets the user rate a completed errand order and submit the rating. The order entity arrives in
 * the "info" extra, and its courier avatar, name, rating count and average score are shown in
 * read-only views. A custom star bar records the user's choice in a field through its change
 * listener. Submitting sends request code "4" with the rounded star count, and only after that
 * succeeds sends code "5" for the same order and closes the screen.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.MePaotuiEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class MePaotuiReviewActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private ImageView me_paotui_img;
    private TextView me_paotui_name;
    private TextView me_paotui_num;
    private RatingBar me_paotui_rat;
    private Button me_paotui_bo;
    private Button me_paotui_review;
    /**
     * The editable star bar; the platform RatingBar above only shows the existing average.
     */
    private com.obveria.jmyx.utils.RatingBar me_paotui_rats;
    /**
     * The stars shown: the widget starts at two, and the change listener keeps this in step.
     */
    private float rating = 2.0f;
   /**
    * Set in initDate from the "info" extra and read by both click paths for the phone number and
    * the order id.
    */
   private MePaotuiEntity list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_paotui_review);
        context = this;
        initView();
            initDate();
        initLis();
    }

    private void initView() {
        me_paotui_img = (ImageView) findViewById(R.id.me_paotui_img);
        me_paotui_name = (TextView) findViewById(R.id.me_paotui_name);
        me_paotui_num= (TextView) findViewById(R.id.me_paotui_num);

        me_paotui_bo = (Button) findViewById(R.id.me_paotui_bo);
        me_paotui_review= (Button) findViewById(R.id.me_paotui_review);

        me_paotui_rat= (RatingBar) findViewById(R.id.me_paotui_rat);
        me_paotui_rats= (com.obveria.jmyx.utils.RatingBar) findViewById(R.id.me_paotui_rats);
        // Drawables and star count are set before the initial value, so two of five stars render
        // filled from the start; setmClickable lets taps change the value.
        me_paotui_rats.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.star_no));
        me_paotui_rats.setStarFillDrawable(getResources().getDrawable(R.mipmap.star_sel));
        me_paotui_rats.setStarCount(5);
        me_paotui_rats.setStar(2.0f);
        me_paotui_rats.setmClickable(true);
    }

    private void initDate() {
        bindExit();
        setHeadName("评论");
        // The caller must put a MePaotuiEntity under "info", as the detail screen does.
        list = (MePaotuiEntity) getIntent().getSerializableExtra("info");
        ImageLoader.getInstance().displayImage(list.getUserpic(),me_paotui_img);
        me_paotui_name.setText(list.getNickname());
        me_paotui_num.setText(list.getNum()+"人评价");
        // getMun() must be numeric, because Float.parseFloat throws otherwise.
        me_paotui_rat.setRating(Float.parseFloat(list.getMun()));
    }

    private void initLis() {
        me_paotui_bo.setOnClickListener(this);
        me_paotui_review.setOnClickListener(this);
        me_paotui_rats.setOnRatingChangeListener(new com.obveria.jmyx.utils.RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // Stored as given, which may be fractional; rounding happens only when shown or
                // sent.
                rating = ratingCount;
                //这里面写的就是评分变化之后的操作
                Toast.makeText(context, Math.round(ratingCount) + "颗星！", Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_paotui_bo:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+list.getZh_tels()));
                startActivity(intent);
                break;
            case R.id.me_paotui_review:
                // Request code "4" carries the rating as its extra argument, unlike the other
                // codes, which send an empty string.
                AppAction.getInstance().getPaotuiAddOrder(context, "4",list.getId(),
                        ""+Math.round(rating), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int responseCode, BaseJsonEntity entity) {
                                ToastUtil.Show(context,entity.getMessage());
                                // Code "5" is sent only after the rating request succeeds, so a
                                // failed rating never reaches it.
                                AppAction.getInstance().getPaotuiAddOrder(context, "5",list.getId(),
                                        "", new HttpResponseHandler() {
                                            @Override
                                            public void onResponeseSucess(int responseCode, BaseJsonEntity entity) {
                                               // The screen closes only when both requests succeed;
                                               // if this second one fails, the rating has already
                                               // been accepted but the screen stays open.
                                               finish();
                                            }

                                            @Override
                                            public void onResponeseFail(BaseJsonEntity entity) {
                                                super.onResponeseFail(entity);
                                                ToastUtils.show(context, entity.getMessage());
                                            }
                                        });
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity entity) {
                                super.onResponeseFail(entity);
                                // The first request failed, so only its message is shown and the
                                // user can submit again.
                                ToastUtils.show(context, entity.getMessage());
                            }
                        });
                break;
        }
    }
}
