/*
 * Robolectric tests that drive the signed-in user's own screens: paying an order, reviewing goods
 * and bookings, cancelling a booking, withdrawing from the wallet, the finance page, feedback and
 * articles. Each test opens a screen through MineTestBase, clicks its views and waits on the stub
 * server's answer. It then checks both what the screen did and what the server stored, reading
 * lists through mine() and the balance from the user record signIn returned. The balance checks
 * read that record after the server has acted, so they depend on it being the server's live copy
 * rather than a snapshot.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.jmyx.R;
import com.obveria.jmyx.entity.DistributionEntity;
import com.obveria.jmyx.entity.MeHightLifeEntity;
import com.obveria.stubserver.ShopApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My orders and bookings, the wallet, account pages, feedback, articles. */
public class MineJobsTest extends MineTestBase {

    /**
     * Opens the pay screen for one order, picks the balance option and presses pay. It returns at
     * once without waiting, so each caller waits for the outcome it expects: the screen finishing
     * on success, or a toast on refusal.
     */
    private TwoTranslateActivity payFromBalance(String id, String no, String amount) {
        TwoTranslateActivity pay = open(TwoTranslateActivity.class, "id", id, "zh_orders", no, "zh_moneys", amount, "s", "1");
        pay.findViewById(R.id.yue_rad).performClick();
        pay.findViewById(R.id.two_translate).performClick();
        return pay;
    }

    @Test
    public void pendingOrderPaidFromTheBalanceTurnsPaid() throws Exception {
        signIn("1");
        // Order 3 costs 22.40, so a balance of 88.50 for user 1 ends at 88.50 - 22.40 = 66.10.
        TwoTranslateActivity pay = payFromBalance("3", "202612090930003", "22.40");
        waitFor(pay::isFinishing);
        // A successful balance payment closes the pay screen and moves on to the result screen.
        assertEquals(HightLifeSubmitResult.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The order's type goes from "0", which the refusal test shows is unpaid, to "1".
        assertEquals("1", find(mine().orders(), "3").getString("zh_order_type"));
        assertEquals("66.10", user.getString("zh_money"));
    }

    @Test
    public void balanceTooSmallLeavesTheOrderUnpaid() throws Exception {
        signIn("1");
        // 20.00 is less than the 22.40 due, so the server must refuse the payment and leave both
        // the order and the balance unchanged.
        user.put("zh_money", "20.00");
        TwoTranslateActivity pay = payFromBalance("3", "202612090930003", "22.40");
        // On refusal the screen stays open, so the test waits on the toast instead of on the
        // screen finishing.
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("0", find(mine().orders(), "3").getString("zh_order_type"));
        assertEquals("20.00", user.getString("zh_money"));
    }

    @Test
    public void finishedOrderGoodsReviewIsStoredWithItsStars() throws Exception {
        signIn("1");
        // An unknown order id is opened first, and its empty name is only checked at the end,
        // after its request has had the whole test to come back.
        PingLieActivity unknown = open(PingLieActivity.class, "id", "99");
        PingLieActivity goods = open(PingLieActivity.class, "id", "1");
        TextView name = goods.findViewById(R.id.tv_name);
        // The name is filled only when the order's answer arrives, so it is empty right after
        // setup.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("香蕉 1kg", name.getText().toString());
        goods.findViewById(R.id.layout).performClick();
        PingjiaActivity form = next(goods, PingjiaActivity.class);
        ((ViewGroup) form.findViewById(R.id.pingjia_rats)).getChildAt(3).performClick();
        ((EditText) form.findViewById(R.id.pingjia_edit)).setText("很新鲜");
        // Before this press the fourth child of the star row was clicked, and the server stores it
        // as star 4.
        form.findViewById(R.id.pingjia_button).performClick();
        waitFor(form::isFinishing);
        // Takes the first stored goods review, so the test relies on the list holding none before
        // it runs.
        JSONObject review = mine().list("goods_reviews").get(0);
        // The shop and order ids are filled from the order the screen loaded; the test itself
        // passed only id 1.
        assertEquals("102", review.getString("sid"));
        assertEquals("1", review.getString("oid"));
        assertEquals(4, review.getIntValue("star"));
        assertEquals("很新鲜", review.getString("text"));
        assertEquals("", ((TextView) unknown.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void cancelledBookingIsGoneFromItsTab() throws Exception {
        signIn("1");
        // A controller is kept so the screen can be paused and resumed later, which makes it
        // reload its list.
        ActivityController<MeHightlifeActivity> screen = Robolectric.buildActivity(MeHightlifeActivity.class).setup();
        MeHightlifeActivity bookings = screen.get();
        // This tab shows two bookings, with 13 first and 12 second.
        bookings.findViewById(R.id.me_hight_life_lin2).performClick();
        ListView rows = list(bookings, R.id.me_hight_life_pu_liseView);
        waitFor(() -> rows(rows).size() == 2);
        assertEquals("13", ((MeHightLifeEntity) rows(rows).get(0)).getId());
        rows.performItemClick(null, 0, 0);
        MeHightLifeDetailActivity detail = next(bookings, MeHightLifeDetailActivity.class);
        // Here hight_life_text1 cancels the booking. In the next test the same button opens the
        // review form, so its role depends on the extras the screen is given.
        detail.findViewById(R.id.hight_life_text1).performClick();
        waitFor(detail::isFinishing);
        assertEquals("预订已取消", ShadowToast.getTextOfLatestToast());
        // Resuming makes the list ask the server again; the overridden waitFor advances the main
        // looper so the delayed refresh actually runs.
        screen.pause().resume();
        waitFor(() -> rows(rows).size() == 1);
        assertEquals("12", ((MeHightLifeEntity) rows(rows).get(0)).getId());
        // The booking is removed from the server's list, not only hidden on the screen.
        assertEquals(null, find(mine().bookings(), "13"));
    }

    @Test
    public void finishedBookingIsReviewedWithStars() throws Exception {
        signIn("1");
        // The extras are the ones the booking list would pass, including a page url on the stub
        // server built from booking 11.
        MeHightLifeDetailActivity detail = open(MeHightLifeDetailActivity.class, "type", "3", "com", "0", "id", "11",
                "zh_shopid", "1", "zh_orders", "2026112011000011", "url", server.base + "/action/Ac_order/booking/11");
        detail.findViewById(R.id.hight_life_text1).performClick();
        MeHightLifeCommentActivity form = next(detail, MeHightLifeCommentActivity.class);
        ((RatingBar) form.findViewById(R.id.me_hight_comm_rat)).setRating(4);
        ((EditText) form.findViewById(R.id.me_hight_comm_edit)).setText("锅底很香");
        form.findViewById(R.id.me_hight_comm_button).performClick();
        waitFor(form::isFinishing);
        // Index 3 is the fourth review in the shop area, so the test relies on exactly three being
        // there before.
        JSONObject review = server.area(ShopApi.class).list("reviews").getJSONObject(3);
        assertEquals("4.0", review.getString("zh_num"));
        assertEquals("锅底很香", review.getString("zh_desc"));
        // After the review the booking's comment flag reads "1".
        assertEquals("1", find(mine().bookings(), "11").getString("comment"));
    }

    @Test
    public void withdrawalUnder100IsRefusedAndOneAboveIsStored() throws Exception {
        // User 2 starts with 320.00, as the balance label shows.
        signIn("2");
        MeBalanceActivity wallet = open(MeBalanceActivity.class);
        assertEquals("320.00元", ((TextView) wallet.findViewById(R.id.me_balance_yue)).getText().toString());
        // The withdraw entry is the first child of the balance row, not a view with its own id.
        TextView label = (TextView) ((ViewGroup) wallet.findViewById(R.id.me_balance_ye)).getChildAt(0);
        assertEquals("提现", label.getText().toString());
        tap(label);
        BalanceCashWithdrawalActivity form = next(wallet, BalanceCashWithdrawalActivity.class);
        ((EditText) form.findViewById(R.id.withdrawal_price)).setText("99");
        ((EditText) form.findViewById(R.id.withdrawal_name)).setText("王会员");
        ((EditText) form.findViewById(R.id.withdrawal_card_no)).setText("6222020200112233445");
        ((EditText) form.findViewById(R.id.withdrawal_bank)).setText("工商银行");
        ((EditText) form.findViewById(R.id.withdrawal_tel)).setText("13800000002");
        // 99 is refused on the screen itself: the toast appears and no request reaches the
        // withdrawal endpoint.
        form.findViewById(R.id.submit).performClick();
        assertEquals("提现金额不能少于100", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("/api/zh_user_enjoy"));
        ((EditText) form.findViewById(R.id.withdrawal_price)).setText("150.5");
        // The toast count is taken first, so the wait ends on whichever new toast the server's
        // answer causes, whatever its text.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // 150.5 does reach the server, but nothing is stored and the screen stays open.
        assertTrue(server.requests.contains("/api/zh_user_enjoy"));
        assertTrue(mine().list("withdrawals").isEmpty());

        ((EditText) form.findViewById(R.id.withdrawal_price)).setText("150");
        // 150 is accepted and stored as "150.00", and the balance drops from 320.00 to 170.00.
        form.findViewById(R.id.submit).performClick();
        waitFor(form::isFinishing);
        JSONObject stored = mine().list("withdrawals").get(0);
        assertEquals("150.00", stored.getString("money"));
        assertEquals("6222020200112233445", stored.getString("card"));
        assertEquals("工商银行", stored.getString("bank"));
        assertEquals("170.00", user.getString("zh_money"));
    }

    @Test
    public void myFinancePageIsTheSignedInUsers() throws Exception {
        signIn("2");
        MeFinancialActivity page = open(MeFinancialActivity.class);
        WebView web = page.findViewById(R.id.financial_web);
        // The page url is set only after the screen gets its data, so the test waits for any url
        // before comparing.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The url ends with user id 2 and the session key "key2", so another user's id would load
        // another page.
        assertEquals(server.base + "/action/Ac_user/finance/2/key2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        signIn("1");
        AgreeBackActivity form = open(AgreeBackActivity.class);
        ((EditText) form.findViewById(R.id.agree_edittext)).setText("希望多些水果");
        form.findViewById(R.id.agree_btn).performClick();
        // The form finishes only after the server has stored the feedback under the signed-in
        // user's id.
        waitFor(form::isFinishing);
        JSONObject feedback = mine().list("feedback").get(0);
        assertEquals("1", feedback.getString("uid"));
        assertEquals("希望多些水果", feedback.getString("feed_desc"));
    }

    @Test
    public void articleListOpensAnArticle() throws Exception {
        // This test never signs in, so the article list needs no user.
        DistributionActivity articles = open(DistributionActivity.class);
        ListView rows = list(articles, R.id.distribution_list_re_listview);
        waitFor(() -> rows(rows).size() == 3);
        DistributionEntity second = (DistributionEntity) rows(rows).get(1);
        assertEquals("多喝温水的好处", second.getTitle());
        // Position 1 is the second article; the web screen must load exactly that entity's news
        // url, which points into the stub server's article path.
        rows.performItemClick(null, 1, 1);
        DistributionWebActivity article = next(articles, DistributionWebActivity.class);
        assertEquals(second.getNews_url(), shadowOf((WebView) article.findViewById(R.id.distribution_web)).getLastLoadedUrl());
        assertTrue(second.getNews_url().startsWith(server.base + "/action/Ac_base/article/"));
    }
}
