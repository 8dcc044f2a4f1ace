/*
 * Checks the rules behind ordering and paying: how the game count and coupons set the price, when
 * a coach can't be ordered, how a reported payment is confirmed, and what cancelling or pausing
 * does to orders and coupons. It reuses the CoachingJobsTest helpers for roles, ordering, paying
 * and switching users. Results are read both from the UI and from the server, through call and
 * lastOrder. coachPage puts the player's role in GameLobbyCache before opening MentorInfoPage, and
 * that role's auth_status decides what 找老师 does.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.widget.TextView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.legacy.common.pay.PayManager;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyCache;
import cn.talvador.playercommunity.pages.gamelobby.RoleAuthPage;
import cn.talvador.playercommunity.pages.personal.RoleListPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules ordering and paying rest on: price and coupons, when a coach can be ordered, the pay status checks, the coach's cancel and pause. */
@RunWith(RobolectricTestRunner.class)
public class CoachingRulesTest {
    /** The logged-in player opens a coach's page as the lobby's row does, with the player's role (as the role list last loaded it) current. */
    static AppDriver coachPage(AppDriver app, String player, String coach, int authStatus) throws Exception {
        // The role is copied through its string before auth_status is overridden, so the stored
        // role keeps its own value. putRoom and switchRole both get that same copy.
        JSONObject role = new JSONObject(CoachingJobsTest.role(app, player).toString()).put("auth_status", authStatus);
        GameLobbyCache.getInstance().putRoom(role);
        GameLobbyCache.getInstance().switchRole(role, true);
        // "摩羯座" appears once the coach's profile has loaded, so callers can tap order buttons
        // right after.
        new MentorInfoPage((PageActivity) app.activity()).setUserAndTitle(app.user(coach), coach).a(null, true);
        return app.untilPage(MentorInfoPage.class).untilText("摩羯座");
    }

    /**
     * Only the data part of the answer is returned; callers read fields from it directly.
     */
    static JSONObject call(String path, JSONObject body) {
        return ApiClient.requestSync(path, body.toString()).data;
    }

    /**
     * Scans every coach order and keeps the last one for this student in store order. It returns
     * null when the student has none, and then getString on the result throws.
     */
    static JSONObject lastOrder(AppDriver app, int student) {
        JSONObject last = null;
        for (JSONObject o : app.server.store.coachOrders) if (o.optInt("student_uid") == student) last = o;
        return last;
    }

    @Test
    public void theGameCountAndCouponsSetThePriceAndAnUnpaidOrderFreesTheCoachAndItsCoupons() throws Exception {
        AppDriver app = AppDriver.loggedIn("rules14a");
        int coach = app.user("coach14d");
        app.server.store.coachesAtWork.add(coach);
        int me = app.user("rules14a");
        app.server.store.giveCoupon(me, 1);
        coachPage(app, "rules14a", "coach14d", 1);
        CoachingJobsTest.order(app, 2);
        // Two games with one type 1 coupon show a unit price of ￥10, X2, a total of ￥20 and ￥15.0
        // left to pay, so the coupon takes 5 off.
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("￥10", "X2", "￥20", "￥15.0")));
        assertEquals(1, ((CoachOrderPage) app.top()).coupons.size());
        CoachingJobsTest.pay(app).until("the payment to end", () -> "用户取消".equals(ShadowToast.getTextOfLatestToast()), 5000);
        JSONObject info = call("/whmp/coach.info", new JSONObject().put("uid", me).put("coach_uid", coach));
        // Status 0 and is_my_coach 0 after the cancelled payment show the unpaid order did not
        // keep the coach.
        assertEquals(0, info.getInt("status"));
        assertEquals(0, info.getInt("is_my_coach"));
        // coupon.calc still reports a coupon total for two games, so the cancelled payment freed
        // the coupon for reuse.
        assertEquals(500, call("/whmp/coupon.calc", new JSONObject().put("uid", me).put("coach_uid", coach).put("num", 2)).getInt("coupon_total_price"));

        // The coach stops taking orders while the page is open: paying reloads the order, which says so.
        app.server.store.coachesAtWork.remove(coach);
        // Removing the coach from the at-work set while the order page is open makes the next
        // payment reload the order, which brings the off-duty message.
        CoachingJobsTest.pay(app).untilText("该老师已经下班了，快去找其他老师陪玩吧");
    }

    @Test
    public void aCoachCanBeOrderedWhenFreeAndWithAnAuthenticatedRole() throws Exception {
        // With no lobby role yet (as after a logout), 找老师 first asks for a role; the chosen one is not authenticated.
        CoachingJobsTest.role(new AppDriver(), "rules14b").put("auth_status", 0);
        AppDriver app = AppDriver.loggedIn("rules14b");
        // Clearing the cache leaves no current lobby role, so 找老师 opens RoleListPage instead of
        // ordering.
        GameLobbyCache.getInstance().clear();
        new MentorInfoPage((PageActivity) app.activity()).setUserAndTitle(app.user("coach14h"), "coach14h").a(null, true);
        app.untilPage(MentorInfoPage.class).untilText("摩羯座").click(R.id.layout_take_it).untilPage(RoleListPage.class);
        // Picking the unauthenticated role returns to the coach's page; the next tap leads to
        // RoleAuthPage with the toast.
        app.clickRow("rules14b的角色", false).untilPage(MentorInfoPage.class).click(R.id.layout_take_it).untilPage(RoleAuthPage.class);
        assertTrue(ShadowToast.showedToast("找老师陪玩前需要先认证角色哦"));

        app.back().untilPage(MentorInfoPage.class);
        // With an authenticated role but the coach not at work, the tap only shows the off-duty
        // toast.
        coachPage(app, "rules14b", "coach14h", 1).click(R.id.layout_take_it);
        assertEquals("老师已经下班了，快去找其他老师陪玩吧", ShadowToast.getTextOfLatestToast());

        int coach = app.user("coach14h");
        int other = app.user("rules14c");
        app.server.store.coachesAtWork.add(coach);
        app.server.store.giveCoupon(other, 1);
        CoachingJobsTest.role(app, "rules14c");
        assertEquals(1, CoachingJobsTest.orderFromAnotherPhone(app, other, coach).data.getInt("result"));
        coachPage(app, "rules14b", "coach14h", 1).click(R.id.layout_take_it);
        // Once another student's order is paid, the coach counts as busy: the tap shows the
        // in-battle toast and the page stays.
        assertEquals("老师正在战斗中，不如先自己开黑爽一把", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof MentorInfoPage);

        // The coach's own student sees no order buttons while the order runs.
        coachPage(CoachingJobsTest.switchUser(app, "rules14c"), "rules14c", "coach14h", 1);
        // For the student whose order is running, the whole talk-and-order layout is hidden.
        assertEquals(android.view.View.GONE, app.activity().findViewById(R.id.layout_talk_and_take_it).getVisibility());
    }

    @Test
    public void aPaymentTheBillingServiceReportsIsCheckedUntilTheServerConfirmsIt() throws Exception {
        AppDriver app = AppDriver.loggedIn("rules14d");
        app.server.store.coachesAtWork.add(app.user("coach14f"));
        int me = app.user("rules14d");
        coachPage(app, "rules14d", "coach14f", 1);
        // The payment is forced to report success. finally restores the default even if the order
        // fails, so later tests aren't affected.
        PayManager.answerPaidForTest(true);
        try {
            CoachingJobsTest.pay(CoachingJobsTest.order(app, 1)).idle(6000);
        } finally {
            PayManager.answerPaidForTest(false);
        }
        // After six seconds the server has not confirmed, so the app is still on the order page or
        // showing its confirming text.
        assertTrue(app.top() instanceof CoachOrderPage || app.find("支付结果确认中") != null);
        // The notify call carries the latest order's out_trade_no, which confirms it on the
        // server, and the next check moves on to the chat.
        call("/whmp/alipay.notify", new JSONObject().put("out_trade_no", lastOrder(app, me).getString("out_trade_no")));
        app.untilPage(ChatPage.class);
    }

    @Test
    public void aPaymentTheServerNeverConfirmsFailsAfterFiveChecks() throws Exception {
        AppDriver app = AppDriver.loggedIn("rules14e");
        app.server.store.coachesAtWork.add(app.user("coach14g"));
        coachPage(app, "rules14e", "coach14g", 1);
        PayManager.answerPaidForTest(true);
        try {
            CoachingJobsTest.pay(CoachingJobsTest.order(app, 1));
        } finally {
            PayManager.answerPaidForTest(false);
        }
        // The server never confirms this order. The wait allows 40 seconds for the checks to run
        // out and show the failure dialog.
        app.until("five checks", () -> app.find("确认支付结果失败") != null, 40000);
        app.click(R.id.btn_cancel).untilText("订单支付失败，若有任何疑问可联系示例客服");
    }

    @Test
    public void aCoachCancellingAnOrderRefundsItsCouponsAndPausingEndsIt() throws Exception {
        AppDriver app = CoachingJobsTest.workspace("coach14i");
        int coach = app.user("coach14i");
        int student = app.user("rules14f");
        CoachingJobsTest.role(app, "rules14f");
        app.click("开始接单").untilText("接单中，等待玩家下单");
        // The coupon is kept so its id can be matched against the second order's coupon_ids at the
        // end.
        JSONObject coupon = app.server.store.giveCoupon(student, 1);
        CoachingJobsTest.orderFromAnotherPhone(app, student, coach);
        app.untilText("rules14f").click("取消订单").click(R.id.btn_confirm).untilText("暂无订单！");
        // After the coach cancels, the student's coupon reads status 1. After the pause below ends
        // the second order, it reads 2.
        assertEquals(1, call("/whmp/coupon.list", new JSONObject().put("uid", student)).getJSONArray("list").getJSONObject(0).getInt("status"));

        CoachingJobsTest.orderFromAnotherPhone(app, student, coach);
        app.untilText("rules14f").click("暂停接单").click(R.id.btn_confirm).untilText("开始接单");
        assertEquals("已暂停接单", ((TextView) app.view(R.id.tv_work_zone_info)).getText().toString());
        assertEquals(2, call("/whmp/coupon.list", new JSONObject().put("uid", student)).getJSONArray("list").getJSONObject(0).getInt("status"));
        app.click(R.id.layout_indent_list).untilPage(IndentListPage.class).untilText("[已取消]");
        // The records show two entries, [已完成] then [已取消], in that order.
        assertEquals(java.util.Arrays.asList("[已完成]", "[已取消]"), CoachingJobsTest.statuses(app));
        // The second order carries the same coupon id, so the coupon refunded by the cancel was
        // spent again.
        assertEquals(coupon.getLong("id"), lastOrder(app, student).getJSONArray("coupon_ids").getLong(0));
    }
}
