/*
 * Covers errands end to end against the stub server's ErrandApi. A requester fills a buy or
 * deliver form with a recorded voice note, a time and map-picked points, then pays from the
 * balance or by the other payment method. A user applies as a runner, is approved on the server,
 * takes a nearby errand and marks it done. A requester confirms and rates an errand, or cancels it
 * for a refund. The Microphone shadow makes recordings produce known bytes. LocationClient's
 * device position decides which place each map screen offers first; it is saved before each test
 * and put back after. waitFor is widened to advance the main looper clock.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.obveria.jmyx.R;
import com.obveria.jmyx.ServerTestBase;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.entity.MePaotuiEntity;
import com.obveria.stubserver.ErrandApi;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Request and pay an errand, become a runner and take one, follow my errands. */
@Config(shadows = ErrandJobsTest.Microphone.class)
public class ErrandJobsTest extends ServerTestBase {

    /**
     * The bytes every recording produces; the first test finds them again as the uploaded voice
     * file.
     */
    static final byte[] VOICE = "#!AMR\n voice".getBytes();
    /**
     * SHOP and HOME are fixed positions set as the device location, so the map screen offers that
     * place when a start or end point is picked.
     */
    private static final BDLocation SHOP = new BDLocation(46.6372, 126.9905, "北林区中兴街18号", "绥化市");
    private static final BDLocation HOME = new BDLocation(46.6501, 126.9702, "北林区康庄路6号", "绥化市");
    /**
     * Holds the device location from before the test, since setDeviceLocation changes it for
     * everything that runs after.
     */
    private BDLocation device;

    /** The microphone: the recorder writes what it heard when it stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // Writing after super.stop() leaves the recording screen a file with known content at
            // the path it gave the recorder.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(VOICE);
            } catch (IOException e) {
                // stop() cannot throw a checked exception, so a write failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void grant() {
        device = LocationClient.getDeviceLocation();
        // RECORD_AUDIO is granted so the recording screen can use the recorder without a
        // permission prompt.
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void restore() {
        LocationClient.setDeviceLocation(device);
    }

    /** Lets the main looper's clock run too: the lists refresh 100 ms after they are asked to. */
    @Override
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each poll advances the main looper clock by 10 ms before testing the condition. Work
        // posted with a delay then comes due over successive polls, which idle() in the base loop
        // alone would not do.
        super.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return done.getAsBoolean();
        });
    }

    @Override
    protected JSONObject signIn(String id) {
        // Also saves the seeded user's zh_name and zh_pass as the stored user name and password.
        JSONObject u = super.signIn(id);
        PreferredApplication.UserPF.saveUserName(u.getString("zh_name"));
        PreferredApplication.UserPF.savePassWord(u.getString("zh_pass"));
        return u;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, and the class check fails at once
        // if the tap opened a different screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the errands entry screen and taps one of its three choices. */
    private <T extends Activity> T enter(int choice, Class<T> type) {
        // The entry screen offers three choices: daimai_lin, daisong_lin and paotui_lin.
        RunErrandsActivity start = Robolectric.setupActivity(RunErrandsActivity.class);
        start.findViewById(choice).performClick();
        return next(start, type);
    }

    /** Opens a screen for a result, lets the test act on it, and hands its result back. */
    private <T extends Activity> void forResult(Activity from, Class<T> type, Act<T> act) throws Exception {
        // The pending request is read before the screen is built. Its own intent is passed back in
        // receiveResult, so the result matches the original request.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        T screen = Robolectric.buildActivity(type, request.intent).setup().get();
        act.on(screen);
        // The code and intent are whatever the screen set, so a screen that set no result reports
        // its default code.
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Unlike Consumer, on may throw a checked exception, so lambdas can call waitFor.
     */
    interface Act<T> {
        void on(T screen) throws Exception;
    }

    private void record(Activity form) throws Exception {
        form.findViewById(R.id.miaoshu_rel).performClick();
        forResult(form, PaotuirecordungActivity.class, rec -> {
            // ImageButton01 is tapped twice and ImageButton02 once. Stopping the recorder makes
            // the Microphone shadow write VOICE, which the first test later finds on the server.
            rec.findViewById(R.id.ImageButton01).performClick();
            rec.findViewById(R.id.ImageButton01).performClick();
            rec.findViewById(R.id.ImageButton02).performClick();
        });
    }

    /** Picks the place the device is at on the map screen. */
    private void pick(Activity form, int row, BDLocation place) throws Exception {
        // Set before the map screen opens, so the place it offers first is this one.
        LocationClient.setDeviceLocation(place);
        form.findViewById(row).performClick();
        forResult(form, PaotuiQuActivity.class, map -> {
            ListView places = map.findViewById(R.id.select_address_map_listView);
            waitFor(() -> places.getAdapter() != null);
            // The first row is the device place set above.
            places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        });
    }

    private Activity form(Class<? extends Activity> type, boolean voiceAndTime) throws Exception {
        // DaimaiActivity is reached through daimai_lin; any other type goes through daisong_lin.
        Activity form = enter(type == DaimaiActivity.class ? R.id.daimai_lin : R.id.daisong_lin, type);
        ((EditText) form.findViewById(R.id.paotui_name)).setText("买一束花");
        ((EditText) form.findViewById(R.id.paotui_tel)).setText("13800000001");
        // With voiceAndTime set, the form also gets a recording and a time confirmed with the
        // dialog's positive button. The start point is always SHOP, and the end point is left to
        // the caller.
        if (voiceAndTime) {
            record(form);
            form.findViewById(R.id.time_rel).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        pick(form, R.id.qidian_rel, SHOP);
        return form;
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void errandPaidByBalanceIsStoredWithItsFeeAndTheBalanceDrops() throws Exception {
        JSONObject user = signIn("1");
        Activity form = form(DaimaiActivity.class, true);
        pick(form, R.id.zhongdian_rel, HOME);
        // The fee label fills only after the server's answer, so its text is empty until then.
        waitFor(() -> text(form, R.id.paotui_money_textview).length() > 0);
        assertEquals("跑腿费：￥5", text(form, R.id.paotui_money_textview));
        form.findViewById(R.id.paotui_submit).performClick();

        PaotuiPaymentActivity pay = next(form, PaotuiPaymentActivity.class);
        waitFor(() -> text(pay, R.id.paotuifei).length() > 0);
        assertEquals("5元", text(pay, R.id.paotuifei));
        pay.findViewById(R.id.paotui_zhifu).performClick();
        waitFor(pay::isFinishing);

        JSONObject errand = server.area(ErrandApi.class).errand("3");
        // Fields are joined so one failure shows all five. The fields are title, class 1 from the
        // buy form, fee 5, paid 1, and HOME's address as the end name.
        assertEquals("买一束花|1|5|1|北林区康庄路6号", errand.getString("zh_title") + "|" + errand.getString("zh_class")
                + "|" + errand.getString("zh_pmoney") + "|" + errand.getString("paid") + "|" + errand.getString("zh_over_name"));
        // zh_desc names the uploaded voice file, used as the key into ErrandApi.files.
        assertArrayEquals(VOICE, server.area(ErrandApi.class).files.get(errand.getString("zh_desc")));
        // user is the server's live record, so the balance after payment can be read without a
        // reload.
        assertEquals("83.50", user.getString("zh_money"));
    }

    @Test
    public void approvedRunnerSeesTheErrandTakesItAndMarksItDone() throws Exception {
        JSONObject user = signIn("1");
        LocationClient.setDeviceLocation(SHOP);
        IwantPaotuiActivity iwant = enter(R.id.paotui_lin, IwantPaotuiActivity.class);
        // Before applying, is_paotui shows and shenhe_ok is hidden.
        waitFor(() -> iwant.findViewById(R.id.is_paotui).getVisibility() == View.VISIBLE
                && iwant.findViewById(R.id.shenhe_ok).getVisibility() == View.GONE);
        iwant.findViewById(R.id.i_want_paotui).performClick();
        PaotuiApplyActivity apply = next(iwant, PaotuiApplyActivity.class);
        File photo = File.createTempFile("idcard", ".jpg");
        // Each of the three photo slots takes the same temp file through the chooser's second
        // item.
        for (int img : new int[] { R.id.img1, R.id.img2, R.id.img3 }) {
            apply.findViewById(img).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowActivity.IntentForResult album = shadowOf(apply).getNextStartedActivityForResult();
            shadowOf(apply).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        ((EditText) apply.findViewById(R.id.name)).setText("林跑跑");
        ((EditText) apply.findViewById(R.id.tel)).setText("13800000001");
        ((EditText) apply.findViewById(R.id.id)).setText("230102900101123");
        apply.findViewById(R.id.paotui_apply_submit).performClick();
        waitFor(apply::isFinishing);
        next(apply, PaotuiApplyOkActivity.class);
        // zh_class stays "0" after applying; the runner status changes only when approve is called
        // below.
        assertEquals("0", user.getString("zh_class"));

        // approve changes the server record, and a freshly opened entry screen then shows
        // shenhe_ok instead of is_paotui.
        server.area(ErrandApi.class).approve("1");
        IwantPaotuiActivity runner = enter(R.id.paotui_lin, IwantPaotuiActivity.class);
        waitFor(() -> runner.findViewById(R.id.shenhe_ok).getVisibility() == View.VISIBLE
                && runner.findViewById(R.id.is_paotui).getVisibility() == View.GONE);
        runner.findViewById(R.id.iwant_fujin).performClick();
        ListView open = ((PullToRefreshListView) runner.findViewById(R.id.iwant_list)).getRefreshableView();
        waitFor(() -> open.getAdapter().getItem(0) != null);
        // getView builds the row outside any layout, so the test can reach its button and click
        // it.
        View row = open.getAdapter().getView(0, null, open);
        assertEquals("帮买两斤苹果", ((TextView) row.findViewById(R.id.item_iwant_name)).getText().toString());
        row.findViewById(R.id.item_iwant_button).performClick();
        PaotuiDetailActivity detail = next(runner, PaotuiDetailActivity.class);
        detail.findViewById(R.id.song_rel).performClick();
        next(detail, PaotuiDetailMapActivity.class);
        detail.findViewById(R.id.paotui_detail_orders).performClick();
        waitFor(detail::isFinishing);
        JSONObject errand = server.area(ErrandApi.class).errand("1");
        // Taking the errand sets runner to user 1 and status to 1.
        assertEquals("1|1", errand.getString("runner") + "|" + errand.getString("status"));

        MePaotuiActivity mine = Robolectric.setupActivity(MePaotuiActivity.class);
        mine.findViewById(R.id.iwant_quancheng).performClick();
        // The iwant_quancheng tab lists errand 1, which this user now runs, at status 1.
        MePaotuiDetailActivity taken = openRow(mine, "1", 1);
        assertEquals("完成任务", text(taken, R.id.me_paotui_detail_text));
        taken.findViewById(R.id.me_paotui_detail_type).performClick();
        waitFor(taken::isFinishing);
        // Marking it done moves status to 2; errand is the live record, so no new lookup is
        // needed.
        assertEquals(2, errand.getIntValue("status"));
    }

    /** Waits for my errands to show errand id at status first, and opens it. */
    private MePaotuiDetailActivity openRow(MePaotuiActivity mine, String id, int status) throws Exception {
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.iwant_list)).getRefreshableView();
        // The row is opened only once the first item is a MePaotuiEntity with this id and
        // zh_typeone. Earlier contents of the list therefore cannot be opened by mistake.
        waitFor(() -> list.getAdapter().getItem(0) instanceof MePaotuiEntity
                && ((MePaotuiEntity) list.getAdapter().getItem(0)).getId().equals(id)
                && ((MePaotuiEntity) list.getAdapter().getItem(0)).getZh_typeone() == status);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return next(mine, MePaotuiDetailActivity.class);
    }

    @Test
    public void requesterConfirmsAndRatesAndTheStarsAreStored() throws Exception {
        signIn("1");
        MePaotuiActivity mine = Robolectric.setupActivity(MePaotuiActivity.class);
        // Errand 2 at status 2 shows this user the confirm button.
        MePaotuiDetailActivity detail = openRow(mine, "2", 2);
        assertEquals("确认完成", text(detail, R.id.me_paotui_detail_text));
        detail.findViewById(R.id.me_paotui_detail_type).performClick();
        waitFor(detail::isFinishing);
        JSONObject errand = server.area(ErrandApi.class).errand("2");
        // Confirming moves status from 2 to 3.
        assertEquals(3, errand.getIntValue("status"));

        // Switching to the iwant_fujin tab reloads the list, so errand 2 shows at its new status.
        mine.findViewById(R.id.iwant_fujin).performClick();
        MePaotuiDetailActivity done = openRow(mine, "2", 3);
        assertEquals("评价", text(done, R.id.lefet_text));
        done.findViewById(R.id.me_paotui_detail_tel).performClick();
        MePaotuiReviewActivity review = next(done, MePaotuiReviewActivity.class);
        ((ViewGroup) review.findViewById(R.id.me_paotui_rats)).getChildAt(3).performClick();
        review.findViewById(R.id.me_paotui_review).performClick();
        waitFor(review::isFinishing);
        // After the review, mun is 4, rated is 1 and status is 9.
        assertEquals("4|1|9", errand.getString("mun") + "|" + errand.getString("rated") + "|" + errand.getString("status"));
    }

    @Test
    public void errandWithoutEndPointIsRefusedByTheForm() throws Exception {
        signIn("1");
        // Only DaimaiActivity gets voice and time, so the refusal is shown both with and without
        // them; no end point is picked on either form.
        for (Class<? extends Activity> type : new Class[] { DaimaiActivity.class, DaisongActivity.class }) {
            Activity form = form(type, type == DaimaiActivity.class);
            form.findViewById(R.id.paotui_submit).performClick();
            assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
    }
    @Test
    public void requesterCancelsAnErrandUnderWayAndGetsTheFeeBack() throws Exception {
        JSONObject user = signIn("1");
        MePaotuiActivity mine = Robolectric.setupActivity(MePaotuiActivity.class);
        MePaotuiDetailActivity detail = openRow(mine, "2", 2);
        assertEquals("取消订单", text(detail, R.id.lefet_text));
        // At status 2 the left button cancels the errand. In
        // requesterConfirmsAndRatesAndTheStarsAreStored the same view opens the review at status
        // 3.
        detail.findViewById(R.id.me_paotui_detail_tel).performClick();
        waitFor(detail::isFinishing);
        // The fee comes back onto the live balance held in user.
        assertEquals("93.50", user.getString("zh_money"));
        mine.findViewById(R.id.iwant_fujin).performClick();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.iwant_list)).getRefreshableView();
        waitFor(() -> ((MePaotuiEntity) list.getAdapter().getItem(0)).getZh_typeone() == 9);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("已取消", ((TextView) row.findViewById(R.id.item_me_paotui_zhuang)).getText().toString());
    }

    @Test
    public void lowBalanceIsRefusedAndAlipayLeavesTheErrandUnpaid() throws Exception {
        JSONObject user = signIn("1");
        // A balance of 3.00 is set on the live record, below the 5 fee the first test showed.
        user.put("zh_money", "3.00");
        // The intent carries the fields a form would pass to the payment screen; zh_desc is empty
        // because no voice note was recorded.
        Intent order = new Intent(context, PaotuiPaymentActivity.class).putExtra("zh_class", "2")
                .putExtra("zh_title", "送钥匙").putExtra("zh_desc", "").putExtra("zh_tel", "13800000001")
                .putExtra("zh_address_lat", "46.6372").putExtra("zh_address_lng", "126.9905").putExtra("zh_address_name", "A")
                .putExtra("zh_over_lat", "46.6501").putExtra("zh_over_lng", "126.9702").putExtra("zh_over_name", "B");
        PaotuiPaymentActivity pay = Robolectric.buildActivity(PaotuiPaymentActivity.class, order).setup().get();
        waitFor(() -> text(pay, R.id.paotuifei).length() > 0);
        pay.findViewById(R.id.paotui_zhifu).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // A refused balance payment creates no errand.
        assertNull(server.area(ErrandApi.class).errand("3"));

        pay.findViewById(R.id.alipay_rb).performClick();
        pay.findViewById(R.id.paotui_zhifu).performClick();
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // With the other payment method, the errand is stored with paid "0", and the cancelled
        // payment leaves the balance unchanged.
        assertEquals("0", server.area(ErrandApi.class).errand("3").getString("paid"));
        assertEquals("3.00", user.getString("zh_money"));
    }
}
