/*
 * Runs the app's start and tab screens against the server: consent on first run, splash, guide,
 * the home, cart, discover and me tabs, invite sharing, the game page and the QR scanner. Before
 * each test the floating service is given a binder for bindService, and the four fragment
 * singletons are cleared so that each launch builds new fragments. Helpers run the main looper for
 * a given time, find shown dialogs by a view they hold, collect every visible text, drag lists,
 * and draw a QR code into a camera preview frame.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obveria.jmyx.R;
import com.obveria.jmyx.ServerTestBase;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.jmyx.fragment.HomeFragment;
import com.obveria.jmyx.fragment.MeFragment;
import com.obveria.jmyx.fragment.SendFragment;
import com.obveria.jmyx.fragment.ShopCartFragment;
import com.obveria.jmyx.fragment.TabMainActivity;
import com.obveria.jmyx.touch.FloatingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The start: consent, splash, guide, the four tabs, the home page, invite, games and the QR scanner. */
@Config(qualifiers = "w360dp-h760dp")
public class StartJobsTest extends ServerTestBase {

    @Before
    public void freshProcess() {
        // The floating service's own binder is registered so the app's bindService call connects
        // without a running service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, FloatingService.class), new FloatingService().onBind(null));
        // The fragments are cached in static fields; clearing them stops a new TabMainActivity
        // from reusing fragment views from an earlier test or an earlier launch.
        ReflectionHelpers.setStaticField(HomeFragment.class, "firstFragment", null);
        ReflectionHelpers.setStaticField(SendFragment.class, "sendFragment", null);
        ReflectionHelpers.setStaticField(ShopCartFragment.class, "cartnewFragment", null);
        ReflectionHelpers.setStaticField(MeFragment.class, "meFragment", null);
    }

    @Test
    public void consentOnFirstRunLeadsThroughTheGuideToTheTabs() {
        // On a fresh install the consent popup is shown over the launch screen.
        MainActivity main = launch();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.popup_yinsi_yes).performClick();
        assertTrue(PreferredApplication.UserPF.readYinSi());
        // After consent the next screen starts only after a delay, so a second of looper time is
        // run first.
        idle(1000);
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ((ViewPager) activity.findViewById(R.id.guide_pager)).setCurrentItem(2);
        activity.findViewById(R.id.guide_start).performClick();
        assertEquals(TabMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningTheConsentClosesTheApp() {
        MainActivity main = launch();
        // Declining finishes the launch screen and leaves the consent flag false.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_yinsi_no).performClick();
        assertTrue(main.isFinishing());
        assertFalse(PreferredApplication.UserPF.readYinSi());
    }

    @Test
    public void splashShowsTheServersAdCountsDownAndSkipOpensTheTabs() throws Exception {
        // The consent flag and app version 1 are saved, so the launch screen goes to the splash
        // ad.
        PreferredApplication.UserPF.saveYinSi(true);
        PreferredApplication.UserPF.saveAppVersion(1);
        MainActivity main = launch();
        // The splash image is fetched from the server; the test waits until that request has been
        // made.
        waitFor(() -> server.requests.contains("/img/home/splash.png"));
        TextView count = main.findViewById(R.id.btn_jump);
        // The countdown label has a leading space; the test waits for the value 2.
        waitFor(() -> " 2".equals(count.getText().toString()));
        // Tapping the countdown skips the rest: the tabs screen starts and the splash finishes.
        tap(count);
        assertEquals(TabMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheCitysSectionsAndLoadsMoreAtTheEnd() throws Exception {
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // The home ad dialog appears once the server's ad reply arrives; its details link opens
        // shop 2's page.
        waitFor(() -> dialogWith(R.id.guanggao_dialog_iv) != null);
        TextView more = dialogWith(R.id.guanggao_dialog_iv).findViewById(R.id.guanggao_dialog_tv);
        assertEquals("查看详情", more.getText().toString());
        more.performClick();
        assertEquals(server.base + "/action/ac_play/shopCdEsc/2", shadowOf(tabs).getNextStartedActivity().getStringExtra("url"));

        View home = HomeFragment.getInstance().getView();
        waitFor(() -> texts(home).contains("10:00秒杀会场"));
        List<String> shown = texts(home);
        // The home tab shows the city name, the section entries and the goods from the server,
        // while the apple goods is not shown yet.
        assertTrue(shown.toString(), shown.containsAll(List.of("绥化市", "美食", "二手市场", "开通会员", "砍价", "老北林火锅", "康庄烧烤", "10:00秒杀会场", "东北大米 5kg")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.visiable).getVisibility());
        assertFalse(shown.contains("红富士苹果 500g"));

        home.findViewById(R.id.window_head_right_image_two).performClick();
        // The phone icon dials the number the server gives for the city.
        assertEquals("tel:0455-8666666", shadowOf(tabs).getNextStartedActivity().getDataString());

        // The recommendation list is not asked for until the list is scrolled to its end.
        assertFalse(server.requests.contains("/api/tuijian_list"));
        RecyclerView list = home.findViewById(R.id.pullrecycleview);
        int items = list.getAdapter().getItemCount();
        // Up to five drags move the list towards its end, stopping as soon as the recommendation
        // request is made.
        for (int i = 0; i < 5 && !server.requests.contains("/api/tuijian_list"); i++) {
            drag(list, 600, 100);
        }
        // The recommendation reply appends two items to the list.
        waitFor(() -> list.getAdapter().getItemCount() == items + 2);
        list.scrollToPosition(items + 1);
        idle(0);
        assertTrue(texts(home).contains("黄瓜 500g"));

        list.scrollToPosition(0);
        idle(0);
        // Dragging down at the top pulls to refresh, which must request the top list exactly once
        // more.
        int loads = Collections.frequency(server.requests, "/api/yz_top_list");
        drag(list, 100, 600);
        waitFor(() -> Collections.frequency(server.requests, "/api/yz_top_list") == loads + 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app runs from its start command, where the headlines flip
    public void homeGoesOnInACityWithoutHeadlines() throws Exception {
        Robolectric.buildActivity(TabMainActivity.class).setup();
        View home = HomeFragment.getInstance().getView();
        // The home tab has loaded once its headline text is shown.
        waitFor(() -> texts(home).contains("优选超市满49元免运费"));
        ViewGroup headlines = home.findViewById(R.id.upview1);
        SelectCityActivity cities = Robolectric.setupActivity(SelectCityActivity.class);
        ListView list = cities.findViewById(R.id.select_city_List);
        waitFor(() -> list.getCount() == 3);
        idle(100);
        // Picking row 1, 哈尔滨市, switches the city; that city has no headlines, so the headline view
        // ends up empty.
        tap(list.getChildAt(1));
        assertEquals("哈尔滨市", PreferredApplication.UserPF.readCityName());
        waitFor(() -> headlines.getChildCount() == 0);
        // Four seconds of looper time let the headline timer run against the empty view; the test
        // passes only if nothing fails there.
        idle(4000);
    }

    @Test
    public void aNewerForcedVersionInTheConfigPromptsTheUpdate() throws Exception {
        // The server's config is changed in place to announce version 2 with is_update 1, a forced
        // update.
        JSONObject config = ReflectionHelpers.getField(server, "config");
        config.put("android_v", "2");
        config.put("is_update", "1");
        Robolectric.buildActivity(TabMainActivity.class).setup();
        // The first launch runs until the home list is requested; the update dialog is looked for
        // only on the second launch.
        waitFor(() -> server.requests.contains("/api/yz_top_list"));
        // The fragment singletons are cleared again so the second launch builds new fragments.
        freshProcess();
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        idle(0);
        Dialog update = dialogWith(R.id.update_dialog_confirm);
        // A forced update hides the cancel button.
        assertEquals(View.GONE, update.findViewById(R.id.update_dialog_cancel).getVisibility());
        update.findViewById(R.id.update_dialog_confirm).performClick();
        // Confirming opens the download link for the app package.
        assertEquals(server.base + "/download/jmyx.apk", shadowOf(tabs).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachTabOpensAndMeShowsTheMenusBalanceAndMemberFlag() throws Exception {
        signIn("2");
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        TabMainActivity tabs = controller.get();
        ViewGroup indicator = tabs.findViewById(R.id.tabmain_indicator);
        ViewPager pager = tabs.findViewById(R.id.tabmain_viewPager);
        // Clicking indicators 1 to 3 moves the pager to the same page each time.
        for (int i = 1; i < 4; i++) {
            indicator.getChildAt(i).performClick();
            idle(0);
            assertEquals(i, pager.getCurrentItem());
        }
        assertTrue(texts(SendFragment.getInstance().getView()).contains("发现"));
        View me = MeFragment.getInstance().getView();
        GridView upper = me.findViewById(R.id.me_big_cate_GridView_shang);
        // The me tab is ready when user 2's balance is shown and the upper menu grid holds eight
        // entries.
        waitFor(() -> texts(me).contains("￥320.00") && upper.getChildCount() == 8);
        List<String> shown = texts(me);
        assertTrue(shown.toString(), shown.containsAll(List.of("积分商城", "地址管理", "美生活订单", "邀请好友", "1500", "王会员")));
        // The VIP icon is checked after a pause and resume, when the me tab refreshes the member
        // state.
        controller.pause().resume();
        assertEquals(View.VISIBLE, me.findViewById(R.id.imageview_vip).getVisibility());

        // A new intent with tab_index 0 brings the pager back to the first page.
        controller.newIntent(new Intent().putExtra("tab_index", "0"));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void inviteFriendsOffersTheFourPlatforms() throws Exception {
        signIn("1");
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ((ViewGroup) tabs.findViewById(R.id.tabmain_indicator)).getChildAt(3).performClick();
        GridView upper = MeFragment.getInstance().getView().findViewById(R.id.me_big_cate_GridView_shang);
        waitFor(() -> upper.getAdapter().getCount() == 8);
        // Menu item 6 is the invite entry, which opens a share dialog listing four platforms.
        upper.performItemClick(upper, 6, 6);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> platforms = new ArrayList<String>();
        for (int i = 0; i < share.getListView().getAdapter().getCount(); i++) {
            platforms.add(String.valueOf(share.getListView().getAdapter().getItem(i)));
        }
        assertEquals(List.of("SINA", "QZONE", "WEIXIN", "WEIXIN_CIRCLE"), platforms);
    }

    @Test
    public void discoverGameOpensItsPageWithTheUsersId() throws Exception {
        signIn("2");
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        SendFragment.getInstance().getView().findViewById(R.id.send_gold).performClick();
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent web = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The game URL carries user 2's id and session key.
        assertEquals(server.base + "/action/Ac_game/slyder/2/key2", web.getStringExtra("URL"));
        try (InputStream in = new URL(web.getStringExtra("URL")).openStream()) {
            // The page the server returns greets the user by name and shows the points.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("王会员，你的积分：1500"));
        }
    }

    @Test
    public void scannerOpensThePayPageOfTheCodeItDecodes() throws Exception {
        signIn("1");
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // The scan button first asks for the camera permission.
        SendFragment.getInstance().getView().findViewById(R.id.sys).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(tabs).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(asked.requestedPermissions));
        // This removes the intent started while the permission was asked for, so the next read
        // returns the intent started after the grant.
        shadowOf(tabs).getNextStartedActivity();
        // The grant is delivered with the request code the screen used.
        tabs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        Intent scan = shadowOf(tabs).getNextStartedActivity();
        assertEquals(QcrodeActivity.class.getName(), scan.getComponent().getClassName());
        QcrodeActivity scanner = Robolectric.buildActivity(QcrodeActivity.class, scan).setup().get();
        SurfaceView surface = scanner.findViewById(R.id.qcrode_surface);
        SurfaceHolder holder = surface.getHolder();
        // There is no real surface, so each registered callback is told the surface exists, which
        // makes the scanner open its camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The scanner keeps its camera in a field named camera; the preview size read from it
        // sizes the frames.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An all-zero NV21 frame, width times height times 3/2 bytes, holds no code, so the
        // scanner stays open.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(scanner.isFinishing());

        // A fixed link: zxing fails to read the code of about one link in three hundred, so a
        // link with the server's random port would make this test flaky.
        String pay = "https://www.app-server.example/action/ac_play/maidan/1";
        // The decoded link is passed unchanged to the bill page, and the scanner finishes.
        shadowOf(camera).invokePreviewCallback(frame(pay, size.width, size.height));
        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QrcodeWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(pay, web.getStringExtra("url"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void cartTabShowsTheServersPricesAndChecksThemOut() throws Exception {
        ActivityController<TabMainActivity> controller = cartTab();
        View cart = ShopCartFragment.getInstance().getView();
        ListView rows = cart.findViewById(R.id.listview);
        // The first row's description must be within the visible area; onScreen comes from
        // ServerTestBase.
        assertTrue(onScreen(rows.getChildAt(0).findViewById(R.id.tv_intro)));
        ((View) cart.findViewById(R.id.cart_rl_allprie_total).getParent()).findViewById(R.id.check_box).performClick();
        // 2 x 6.80 + 1 x 3.80 = 17.40, below the free-freight limit of 49, so freight 5 is added:
        // 22.40.
        assertEquals("22.40元", ((TextView) cart.findViewById(R.id.tv_cart_total)).getText().toString());
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();

        Intent checkout = shadowOf(controller.get()).getNextStartedActivity();
        SubmitOrderActivity order = Robolectric.buildActivity(SubmitOrderActivity.class, checkout).setup().get();
        // The order lines carry the server's prices, 6.8 and 3.8, not the 9.99 the cart was filled
        // with.
        List<PreferredRightListEntity> ordered = (List<PreferredRightListEntity>) checkout.getSerializableExtra("data");
        assertEquals("101x2@6.8 201x1@3.8", ordered.get(0).getId() + "x" + ordered.get(0).getNum() + "@" + ordered.get(0).getZh_price()
                + " " + ordered.get(1).getId() + "x" + ordered.get(1).getNum() + "@" + ordered.get(1).getZh_price());
        assertEquals("22.40元", ((TextView) order.findViewById(R.id.total_money)).getText().toString());
    }

    @Test
    public void goodsDeletedFromTheCartTabAreNotOrdered() throws Exception {
        ActivityController<TabMainActivity> controller = cartTab();
        View cart = ShopCartFragment.getInstance().getView();
        ListView rows = cart.findViewById(R.id.listview);
        // The subtitle switches the cart into edit mode, where the buy button deletes the checked
        // rows.
        cart.findViewById(R.id.subtitle).performClick();
        tap(rows.getChildAt(0));
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
        // Leaving edit mode lists the rows that remain: one.
        cart.findViewById(R.id.subtitle).performClick();
        idle(100);
        assertEquals(1, rows.getCount());
        tap(rows.getChildAt(0));
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
        // Only goods 201 is left to order after the delete.
        List<PreferredRightListEntity> ordered = (List<PreferredRightListEntity>) shadowOf(controller.get())
                .getNextStartedActivity().getSerializableExtra("data");
        assertEquals(1, ordered.size());
        assertEquals("201", ordered.get(0).getId());
    }

    /** The cart tab with goods 101 x2 and 201 x1 at the server's prices. */
    private ActivityController<TabMainActivity> cartTab() throws Exception {
        signIn("1");
        // Goods 101 x2 and 201 x1 are put into the local cart at 9.99 each, which the server's
        // prices later replace.
        for (String[] goods : new String[][] { { "101", "2" }, { "201", "1" } }) {
            PreferredRightListEntity row = new PreferredRightListEntity();
            row.setId(goods[0]);
            row.setNum(Integer.parseInt(goods[1]));
            row.setZh_price(9.99);
            PreferredApplication.shopCartDb.plusNum(row);
        }
        // Freight 5 and a free-freight limit of 49 are saved, and the cart totals use them.
        PreferredApplication.UserPF.save_yunfei(5);
        PreferredApplication.UserPF.save_free_yunfei(49);
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        // A new intent with tab_index 2 opens the cart tab.
        controller.newIntent(new Intent().putExtra("tab_index", "2"));
        View cart = ShopCartFragment.getInstance().getView();
        // The cart has its server prices once both unit prices are shown.
        waitFor(() -> texts(cart).containsAll(List.of("6.80元", "3.80元")));
        idle(100);
        return controller;
    }

    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second of looper time lets the launch screen show its consent popup or start its
        // timers.
        idle(500);
        return main;
    }

    @Override
    protected JSONObject signIn(String id) {
        // The base signIn is extended to save the nickname, which the me tab shows.
        JSONObject user = super.signIn(id);
        PreferredApplication.UserPF.saveUserNickName(user.getString("zh_nickname"));
        return user;
    }

    private static void idle(long millis) {
        // Runs the main looper for millis of clock time; with 0 it runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A camera frame (NV21) showing the QR code of text on white. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The QR code is 300 x 300 modules and is drawn at the top-left of the frame; pixels
        // outside it stay white.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // An NV21 frame holds a luma plane of width x height bytes and then half as many chroma
        // bytes; only the luma plane is filled and the chroma bytes stay zero.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x < 300 && y < 300 && code.get(x, y);
                // Dark modules become luma 0 and everything else 255; for a 640 x 480 preview the
                // code fills the area from 0 to 299 in both directions.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** The finger goes down on the list at from and moves to to: up scrolls towards the end, down at the top pulls. */
    private static void drag(View view, int from, int to) {
        // touch comes from ServerTestBase and runs at x = 100; a second of looper time then lets
        // scrolling, loading and refresh callbacks finish.
        touch(view, 100, from, 100, to);
        idle(1000);
    }

    private static Dialog dialogWith(int viewId) {
        // Returns the first dialog that is still showing and holds a view with viewId, or null
        // when none does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Every text shown in the view tree. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A TextView counts only when it and all its parents are visible; a hidden TextView adds
        // nothing, and TextViews are not searched further.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
