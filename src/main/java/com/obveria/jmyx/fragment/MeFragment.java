/*
 * Builds the account page: a profile header, balance and points figures, order shortcuts and two
 * grids of feature entries, with each tap opening another screen. onCreateView inflates the
 * layout, binds the views, attaches the grid adapters and asks the server for the grid entries,
 * which the MeCate handler splits between the two grids. onResume refreshes membership data,
 * redraws the header from stored user preferences and rebinds every click listener according to
 * the login state. When the user is logged in, update fetches balance and points, stores them in
 * preferences and reads them back for display. The invite entry opens a social share board, and
 * onActivityResult passes activity results on to the share SDK.
 */
package com.obveria.jmyx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.activity.AddressListActivity;
import com.obveria.jmyx.activity.IntegralShopActivity;
import com.obveria.jmyx.activity.LoginActivity;
import com.obveria.jmyx.activity.MeBalanceActivity;
import com.obveria.jmyx.activity.MeFinancialActivity;
import com.obveria.jmyx.activity.MeHightlifeActivity;
import com.obveria.jmyx.activity.MePaotuiActivity;
import com.obveria.jmyx.activity.MePreferredMarketOrderActivity;
import com.obveria.jmyx.activity.MeSecondhandMarketActivity;
import com.obveria.jmyx.activity.MeShopCollectionActivity;
import com.obveria.jmyx.activity.MoreActivity;
import com.obveria.jmyx.activity.MyFeedActivity;
import com.obveria.jmyx.activity.MyInfoActivityCode;
import com.obveria.jmyx.activity.PreferredMarketActivity;
import com.obveria.jmyx.activity.WebViewActivity;
import com.obveria.jmyx.activity.YuEActivity;
import com.obveria.jmyx.adapter.MeBigCateAdapter;
import com.obveria.jmyx.adapter.MeBigCateShangAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseFragment;
import com.obveria.jmyx.entity.MeBigCateEntity;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Single shared instance handed out by getInstance; it is created on the first call and reused
     * afterwards.
     */
    private static MeFragment meFragment=null;
    private View view;
    private RelativeLayout me_top_layout;
    private RoundImageView me_user_pic;
    private LinearLayout my_vacancies_LinearLayout, my_point,top_menu_4,top_menu_3,top_menu_2,top_menu_1;
    private RelativeLayout me_order_layout;
    private ImageView message, set,imageview_vip;
    private TextView me_user_name_textview, my_vacancies, pay_point;
    private GridView me_big_cate_GridView,me_big_cate_GridView_shang;
    private MeBigCateAdapter adapter;
    private MeBigCateShangAdapter adapters;
    private Context context;
    /**
     * Full entry list from the latest MeCate response; both grids take their items from fixed
     * positions in it.
     */
    List<MeBigCateEntity> list;
    /**
     * Listener for protected views while logged out; it sends the user to the login screen instead
     * of the target screen.
     */
    private TostClickLis tostLis = new TostClickLis();
    private MeCate cate = new MeCate();
    /**
     * Items for the upper grid (response positions 0 to 3), given to MeBigCateAdapter in initInfo.
     */
    private List<MeBigCateEntity> meBigCateEntities = new ArrayList<>();
    /**
     * Items for the lower grid (response positions 4 to 11), given to MeBigCateShangAdapter in
     * initInfo.
     */
    private List<MeBigCateEntity> meBigCateEntiti = new ArrayList<>();
    /**
     * Appended to on every MeCate success and never cleared, so it grows by one full response each
     * time.
     */
    private List<MeBigCateEntity> all = new ArrayList<>();
    /**
     * Checks the field once without locking and again inside the class lock, so that concurrent
     * first calls create only one instance.
     */
    public static MeFragment getInstance() {
        if (meFragment == null) {
            synchronized (MeFragment.class) {
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }
            }
        }
        return meFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before initInfo, because initInfo attaches adapters to grid views that
        // initView looks up.
        view = inflater.inflate(R.layout.fragment_me, null);
        context = getActivity();
        initView(view);
        initInfo(view);
        initLis(view);
        // The request runs asynchronously; the grids stay empty until MeCate fills the shared
        // lists and notifies both adapters.
        AppAction.getInstance().getMeBigCate(context, cate);
        // The VIP badge is bound here rather than in initView; onResume depends on it, and it runs
        // only after onCreateView.
        imageview_vip=(ImageView)view.findViewById(R.id.imageview_vip);
        // Shows the badge only when the stored membership flag is exactly "1"; any other stored
        // value hides it.
        if(PreferredApplication.UserPF.readmember().equals("1")){
            imageview_vip.setVisibility(View.VISIBLE);
        }else{
            imageview_vip.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        me_top_layout = (RelativeLayout) view.findViewById(R.id.me_top_layout);
        me_user_pic =(RoundImageView)view.findViewById(R.id.me_user_pic);
        my_vacancies_LinearLayout = (LinearLayout) view.findViewById(R.id.my_vacancies_LinearLayout);
        my_point = (LinearLayout) view.findViewById(R.id.my_point);
        me_order_layout = (RelativeLayout) view.findViewById(R.id.me_order_layout);
        top_menu_1 = (LinearLayout) view.findViewById(R.id.top_menu_1);
        top_menu_2 = (LinearLayout) view.findViewById(R.id.top_menu_2);
        top_menu_3 = (LinearLayout) view.findViewById(R.id.top_menu_3);
        top_menu_4 = (LinearLayout) view.findViewById(R.id.top_menu_4);
        my_vacancies = (TextView) view.findViewById(R.id.my_vacancies);
        pay_point = (TextView) view.findViewById(R.id.pay_point);
        me_user_name_textview = (TextView) view.findViewById(R.id.me_user_name_textview);
        message = (ImageView) view.findViewById(R.id.me_message_img);
        set = (ImageView) view.findViewById(R.id.me_set_img);
        me_big_cate_GridView = (GridView) view.findViewById(R.id.me_big_cate_GridView);
        me_big_cate_GridView_shang= (GridView) view.findViewById(R.id.me_big_cate_GridView_shang);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The membership request is asynchronous, so the visibility check below still reads the
        // previously stored flag; the fresh flag only takes effect on the next resume or view
        // creation.
        AppAction.getInstance().getvip(context, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity entity) {
                String member=FastJsonUtils.getStr(entity.getObj(), "member");//vip是否
                String member_end_time=FastJsonUtils.getStr(entity.getObj(), "member_end_time");//vip过期时间
                // Both values are saved exactly as the server sent them, so a missing key stores
                // whatever FastJsonUtils.getStr returns.
                PreferredApplication.UserPF.savemember(member);
                PreferredApplication.UserPF.savemember_end_time(member_end_time);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }

            @Override
            public void onResponeseFail(Throwable t, String strMsg) {
                super.onResponeseFail(t, strMsg);
            }
        });
       if(PreferredApplication.UserPF.readmember().equals("0")){
            imageview_vip.setVisibility(View.INVISIBLE);
        }else if(PreferredApplication.UserPF.readmember().equals("1")){
            imageview_vip.setVisibility(View.VISIBLE);
        }else{
            imageview_vip.setVisibility(View.INVISIBLE);
        }

        // Header avatar and nickname are read from preferences on every resume, so changes saved
        // by other screens show when the user returns here.
        ImageLoader.getInstance().displayImage(PreferredApplication.UserPF.readUserImg(),me_user_pic,
                ImageLoaderUtil.getPoints());
        me_user_name_textview.setText(PreferredApplication.UserPF.readUserNickName());

        // Positions are read from the tap order and not from entry data, so they only stay correct
        // while MeCate keeps putting response entries 0 to 3 in this grid in that order.
        me_big_cate_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Login is checked at tap time, so this listener needs no rebinding after a login.
                if (PreferredApplication.UserPF.readIsLogin()) {
                    Intent intent = new Intent();
                    switch (i){
                        case 0:
                            //我的积分
                           intent.setClass(context, IntegralShopActivity.class);
                            startActivity(intent);
                            break;
                        case 1:
                            //点击优选超市
                               intent.setClass(context, PreferredMarketActivity.class);
                            // The "is" and "id" extras tell the market screen how to open; their
                            // meaning is defined by PreferredMarketActivity.
                            intent.putExtra("is",false);
                            intent.putExtra("id","my");
                               startActivity(intent);
                            break;
                        case 2:
                            //店铺收藏
                            intent.setClass(context, MeShopCollectionActivity.class);
                            startActivity(intent);
                            break;
                        case 3:
                            //地址管理
                            intent.setClass(context, AddressListActivity.class);
                            startActivity(intent);
                            break;
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    ToastUtil.Show(context, "请登录后操作");

                }
            }
        });
        // Position i here corresponds to response entry i + 4, because MeCate fills this grid from
        // entries 4 to 11.
        me_big_cate_GridView_shang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (PreferredApplication.UserPF.readIsLogin()) {
                    Intent intent = new Intent();
                    switch (i){
                        case 0:
                            intent.setClass(context, MeHightlifeActivity.class);
                            startActivity(intent);
                            break;
                        case 1:
                            intent.setClass(context, MeFinancialActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            intent.setClass(context, MePaotuiActivity.class);
                            startActivity(intent);
                            break;
                        case 3:
                            intent.setClass(context, MyFeedActivity.class);
                            startActivity(intent);
                            break;
                        case 4:
                            //跳转到我的二手
                            intent.setClass(context, MeSecondhandMarketActivity.class);
                            startActivity(intent);

                            break;
                        case 5:
                            //我的返利
                            BaseAction.getInstance().getRequestUrl(context, "myAddMoney", new OnGetRequestUrl() {
                                @Override
                                public void onSuccess(String url) {
                                    // The lookup can finish after the fragment is detached;
                                    // startActivity would then fail, so such a late result is
                                    // dropped.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(context, WebViewActivity.class);
                                    // User id and session key are added as path segments: a
                                    // looked-up URL "u", user id 7 and session key "k" give
                                    // "u/7/k".
                                    intent.putExtra("URL", url + "/" + PreferredApplication.UserPF.readUserId()
                                            + "/" + PreferredApplication.UserPF.readSessionKey());
                                    intent.putExtra("WEB_TITLE", "我的返利");
                                    startActivity(intent);
                                }
                            });
                            break;
                        case 6:
                            //邀请好友
                            UMImage image = new UMImage(context, R.mipmap.newlogo);
                            if (PreferredApplication.UserPF.readIsLogin()) {
                                beginShare(BaseAction.SERVER + "/action/Ac_base/fx_reg/" + PreferredApplication.UserPF.readUserId(), "示例商城", image);
                            }else{
                                beginShare(BaseAction.SERVER + "/action/Ac_base/fx_reg"+ "0", "示例商城", image);
                            }
                            break;
                        case 7:
                            //点击余额or购物金 to YuEActivity
                            intent.setClass(context, YuEActivity.class);
                            startActivity(intent);
                            break;

                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    ToastUtil.Show(context, "请登录后操作");
                }
            }
        });

        // Listeners are chosen on every resume, so coming back from LoginActivity after a login
        // switches the views to their real targets.
        if (PreferredApplication.UserPF.readIsLogin()) {
            me_top_layout.setOnClickListener(this);
            my_vacancies_LinearLayout.setOnClickListener(this);
            my_point.setOnClickListener(this);
            me_order_layout.setOnClickListener(this);
            top_menu_1.setOnClickListener(this);
            top_menu_2.setOnClickListener(this);
            top_menu_3.setOnClickListener(this);
            top_menu_4.setOnClickListener(this);
            message.setOnClickListener(this);
            set.setOnClickListener(this);
            set.setOnClickListener(this);
            // Balance and points are fetched only for logged-in users; logged-out users see the
            // fixed "0" values set below instead.
            update();
        } else {
            // Logged-out placeholders replace any figures still shown from an earlier logged-in
            // session.
            me_user_name_textview.setText(getResources().getString(R.string.you_no_login));
            my_vacancies.setText("0");
            pay_point.setText("0");
            me_top_layout.setOnClickListener(tostLis);
            my_vacancies_LinearLayout.setOnClickListener(tostLis);
            my_point.setOnClickListener(tostLis);
            me_order_layout.setOnClickListener(tostLis);
            top_menu_1.setOnClickListener(tostLis);
            top_menu_2.setOnClickListener(tostLis);
            top_menu_3.setOnClickListener(tostLis);
            top_menu_4.setOnClickListener(tostLis);
            message.setOnClickListener(tostLis);
            // The settings icon keeps the real handler while logged out, so settings open without
            // a login.
            set.setOnClickListener(this);
            set.setOnClickListener(this);
         }

    }

    /**
     * Same login prompt as the grid listeners use, packed as a reusable listener for the header
     * and order views.
     */
    public class TostClickLis implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            ToastUtil.Show(context, "请登录后操作");
        }
    }

    /**
     * Left empty because click listeners are bound in onResume, where the current login state is
     * known.
     */
    @Override
    protected void initLis(View view) {}

    @Override
    protected void initInfo(View view) {
        // The adapters are given the field lists themselves, which MeCate later clears and refills
        // in place instead of replacing.
        adapter = new MeBigCateAdapter(context, meBigCateEntities);
        me_big_cate_GridView.setAdapter(adapter);
        adapters=new MeBigCateShangAdapter( context ,meBigCateEntiti);
        me_big_cate_GridView_shang.setAdapter(adapters);
    }

    @Override
    protected void setListener() {}

    @Override
    public void onClick(View v) {
        // Each case only sets the target and extras; one shared startActivity at the end launches
        // it, except for the message icon, which starts and returns on its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.me_top_layout:
                //我的个人信息
                 intent.setClass(context, MyInfoActivityCode.class);
                break;
            case R.id.my_vacancies_LinearLayout:
                //我的余额
                intent.setClass(context, MeBalanceActivity.class);

                break;
            case R.id.me_set_img:
                //更多设置
                intent.setClass(context, MoreActivity.class);
                break;
            case R.id.me_order_layout:
                // All five order entries open the same order screen and differ only in the "type"
                // extra: "0" for the order row, then "1", "3", "4" and "5" for menus 1 to 4.
                intent.setClass(context, MePreferredMarketOrderActivity.class);
                intent.putExtra("type", "0");
                break;
            case R.id.top_menu_1:
                intent.setClass(context, MePreferredMarketOrderActivity.class);
                intent.putExtra("type", "1");
                break;
            case R.id.top_menu_2:
                intent.setClass(context, MePreferredMarketOrderActivity.class);
                intent.putExtra("type", "3");
                break;
            case R.id.top_menu_3:
                intent.setClass(context, MePreferredMarketOrderActivity.class);
                intent.putExtra("type", "4");
                break;
            case R.id.top_menu_4:
                intent.setClass(context, MePreferredMarketOrderActivity.class);
                intent.putExtra("type", "5");
                break;
            case R.id.my_point:
                //点击可用积分
                intent.setClass(context, IntegralShopActivity.class);
                break;
            case R.id.me_message_img:
                // The message page is passed a "WEB_URL" extra, while the rebate page uses "URL",
                // so WebViewActivity reads each key separately.
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("WEB_TITLE", "消息");
                intent.putExtra("WEB_URL", "simDesctitle");
                startActivity(intent);
                return;
        }
        startActivity(intent);
    }

    /**
     * Turns the server's entry list into the contents of both grids and refreshes their adapters.
     */
    public class MeCate extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            // The response must hold at least twelve entries: indices 0 to 11 are read directly,
            // and a shorter list makes list.get throw IndexOutOfBoundsException.
            list = FastJsonUtils.getObjectsList(entity.getObj(), MeBigCateEntity.class);
            android.util.Log.e("=========base", entity.getObj());
            List<MeBigCateEntity> list1 = new ArrayList<>();
            list1.add(list.get(0));
            list1.add(list.get(1));
            list1.add(list.get(2));
            list1.add(list.get(3));
            // Clearing before adding means a repeated response replaces the upper grid's items
            // instead of duplicating them.
            meBigCateEntities.clear();
            meBigCateEntities.addAll(list1);

            List<MeBigCateEntity> list2 = new ArrayList<>();
            list2.add(list.get(4));
            list2.add(list.get(5));
            list2.add(list.get(6));
            list2.add(list.get(7));
            list2.add(list.get(8));
            list2.add(list.get(9));
            list2.add(list.get(10));
            list2.add(list.get(11));
            // Same replace-in-place step for the lower grid, which takes eight entries, for
            // example response entries 4 to 11 become grid positions 0 to 7.
            meBigCateEntiti.clear();
            meBigCateEntiti.addAll(list2);
            all.addAll(list);
            // Both adapters are notified only after both lists are rebuilt, so the grids redraw
            // from a complete update.
            adapter.notifyDataSetChanged();
            adapters.notifyDataSetChanged();


        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            super.onResponeseFail(entity);
            // Shows the server's error message; the grids then keep whatever entries they had
            // before.
            ToastUtils.show(context, entity.getMessage());
        }
    }

    /**
     * Fetches the account figures, saves them to preferences and shows them in the balance and
     * points views.
     */
    public void update() {
        AppAction.getInstance().getMyMoney(this.getActivity(), new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity entity) {
                // Balance and points sit under the nested "list" object, and the two proportion
                // values under the nested "money" object.
                String balance = FastJsonUtils.getStr(FastJsonUtils.getStr(entity.getObj(), "list"), "zh_money");
                String payPoint = FastJsonUtils.getStr(FastJsonUtils.getStr(entity.getObj(), "list"), "zh_inargel");
                String condition = FastJsonUtils.getStr(FastJsonUtils.getStr(entity.getObj(), "money"), "integration");
                String Percent_condition = FastJsonUtils.getStr(FastJsonUtils.getStr(entity.getObj(), "money"), "money");
                // A missing or empty balance or points value is stored as "0", so the BigDecimal
                // parse below gets a number; the two proportion values are saved without such
                // defaults.
                if (balance == null || balance.equals("")) {
                    balance = "0";
                }
                if (payPoint == null || payPoint.equals("")) {
                    payPoint = "0";
                }
                PreferredApplication.UserPF.saveBalance(balance);
                PreferredApplication.UserPF.saveUserPayPoint(payPoint);
                PreferredApplication.UserPF.savePointMProportion(Percent_condition);
                PreferredApplication.UserPF.savePointPProportion(condition);
                // The stored balance is read back, rounded to two places with half-up rounding and
                // shown with a yuan sign: "12.345" becomes "￥12.35" and "0" becomes "￥0.00". A
                // non-numeric stored value would make the BigDecimal constructor throw
                // NumberFormatException.
                BigDecimal m2 = new BigDecimal(PreferredApplication.UserPF.readBalance()).setScale(2, BigDecimal.ROUND_HALF_UP);
                my_vacancies.setText("￥" + m2.toString());
                pay_point.setText(PreferredApplication.UserPF.readUserPayPoint());
            }

            @Override
            public void onResponeseFail(BaseJsonEntity entity) {
                super.onResponeseFail(entity);
                ToastUtils.show(context, entity.getMessage());
            }
        });
    }

    /**
     * Opens the share board limited to four platforms; the chosen platform shares the given title,
     * link and image, and results go to umShareListener.
     */
    public void beginShare(String url, String title, UMImage image) {
        new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText("示例商城").withMedia(image)
                .withTitle(title)
                .withTargetUrl(url)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Receives share outcomes; a success is only logged, and errors and cancels are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {}
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Shares plain text to the platform picked on a share board, reporting to the same result
     * listener.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener)
                    .withText("分享")
                    .share();

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK learns the outcome of a platform's share screen only through this
        // forwarded result, so removing the call stops share results from arriving.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }
}
