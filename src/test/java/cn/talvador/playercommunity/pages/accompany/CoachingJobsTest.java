/*
 * Runs the coaching flows end to end through AppDriver against the test server's store. The static
 * helpers open the coach lobby or workspace, make sure a role exists, place and pay an order and
 * switch users, and CoachingRulesTest reuses them. Tests seed users, coaches at work and coupons
 * in app.server.store, act through the UI, then wait on texts, toasts or pages. Orders from
 * another phone go straight to the API, so the screen under test learns of them only when it
 * reloads. A coach has to start taking orders before a player can pay for that coach.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.lib.cache.ApiResult;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyCache;
import cn.talvador.playercommunity.pages.sns.MySnsPostsPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paid coaching from the app's start: the coach lobby and a coach's page, ordering and paying, the coach's workspace, coupons. */
@RunWith(RobolectricTestRunner.class)
public class CoachingJobsTest {
    /** CoachWorkspacePage has no opener in the code: shown as the code constructs and shows a page. */
    static AppDriver workspace(String coach) throws Exception {
        AppDriver app = AppDriver.loggedIn(coach);
        new CoachWorkspacePage((PageActivity) app.activity()).a(null, true);
        // untilPage waits until the workspace is the top page, so callers can act on it straight
        // away.
        return app.untilPage(CoachWorkspacePage.class);
    }

    /**
     * A player with an authenticated LoL role (bound and checked before) opens the coach lobby. CoachLobbyPage has
     * no opener in the code: as the game lobby that opens it does, the role is made the lobby's current one first.
     */
    static AppDriver lobby(AppDriver app, String yyId) throws Exception {
        // The lobby gets a copy built from the role's string, so changes it makes to its current
        // role do not write back into the stored JSONObject.
        GameLobbyCache.getInstance().switchRole(new JSONObject(role(app, yyId).toString()), true);
        new CoachLobbyPage((PageActivity) app.activity()).a(null, true);
        return app.untilPage(CoachLobbyPage.class);
    }

    /** The player's LoL role, bound and authenticated (made on the stand-in when missing). */
    static JSONObject role(AppDriver app, String yyId) throws Exception {
        // The user's first stored role is returned when there is one. A new authenticated role is
        // added only when none exists, and the lobby test expects that role's name and server on
        // screen.
        int uid = app.user(yyId);
        for (JSONObject r : app.server.store.rolesOf(uid)) return r;
        return app.server.store.addRole(new JSONObject().put("uid", uid).put("game_id", 1).put("role_name", yyId + "的角色")
                .put("role_icon", "").put("server_part_id", 101).put("server_part_name", "电信一区").put("auth_status", 1)
                .put("fight_score", 1500).put("level", 30));
    }

    /** From a coach's page: 找老师 and the number of games, on the order page. */
    static AppDriver order(AppDriver app, int games) {
        app.click(R.id.layout_take_it);
        // The games picker is the newest dialog shown after tapping the row, and its positive
        // button confirms the count.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker_member_count)).setValue(games);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for "X" plus the count, for example "X2" for two games, which shows the order page
        // took the picked number.
        return app.untilPage(CoachOrderPage.class).untilText("X" + games);
    }

    /** On the order page: 确认支付 and its confirmation; the order goes out after the page's delay. */
    static AppDriver pay(AppDriver app) {
        // idle(1500) covers the order page's delay before the order is sent, so callers can check
        // the result right after.
        return app.click("确认支付").click(R.id.btn_confirm).idle(1500);
    }

    /** Back to the main page, then logs out and in as another user. */
    static AppDriver switchUser(AppDriver app, String yyId) throws Exception {
        // Presses back at most nine times and stops early once MainPage is on top. If the stack is
        // deeper than that, switchUser runs from whatever page is left.
        for (int i = 0; i < 9 && !(app.top() instanceof MainPage); i++) app.back();
        return app.switchUser(yyId);
    }

    /** Another player's phone orders the coach's time, paying with all of its coupons (as CoachOrderPage does). */
    static ApiResult orderFromAnotherPhone(AppDriver app, int student, int coach) throws Exception {
        JSONArray coupons = new JSONArray();
        // coupon.calc for one game lists the coupons that apply. Every listed id is collected and
        // paid with, so a student with no coupons pays with an empty list.
        JSONObject calc = ApiClient.requestSync("/whmp/coupon.calc", new JSONObject().put("uid", student).put("coach_uid", coach).put("num", 1).toString()).data;
        for (int i = 0; i < calc.getJSONArray("list").length(); i++) coupons.put(calc.getJSONArray("list").getJSONObject(i).getLong("id"));
        // role_id is the student's first stored role, so role must have been called for that
        // student beforehand or get(0) throws. Callers check data.result == 1 for success.
        return ApiClient.requestSync("/whmp/coach.pay", new JSONObject().put("uid", student).put("coach_uid", coach).put("num", 1)
                .put("role_id", app.server.store.rolesOf(student).get(0).getLong("role_id")).put("coupon_ids", coupons).toString());
    }

    @Test
    public void theLobbyListsTheCoachesAndMyCoachAndOpensACoachsPage() throws Exception {
        AppDriver app = AppDriver.loggedIn("lobby14a");
        int me = app.user("lobby14a");
        int free = app.user("coach14a");
        int mine = app.user("coach14e");
        // Both coaches are put in the at-work set before the lobby loads, so both are listed and
        // the free one shows "[空闲中]".
        app.server.store.coachesAtWork.add(free);
        app.server.store.coachesAtWork.add(mine);
        app.server.store.giveCoupon(me, 0);
        lobby(app, "lobby14a").untilText("coach14a");
        assertTrue(app.texts().containsAll(Arrays.asList("lobby14a的角色", "电信一区", "暂未聘请老师", "[空闲中]", "20元", "30元")));
        // The row count is taken before the refresh so it can be compared afterwards: an equal
        // count shows the reload replaced the rows rather than adding to them.
        int rows = ((CoachLobbyPage) app.top()).coaches.size();

        // Hired from another phone; pulling the list down reloads the coaches and my coach.
        assertEquals(1, orderFromAnotherPhone(app, me, mine).data.getInt("result"));
        View list = app.view(R.id.lv_general_list);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag: down at y=10, then ten moves 40 px apart to y=410, then up at 220 ms.
        // The list gets a 400 px pull downwards, which starts its reload.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 10 + i * 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 410, 0));
        // The header subtitle switches to coach14e only after the reload fetches my coach, the one
        // hired from the other phone.
        app.until("my coach", () -> "coach14e".contentEquals(((TextView) app.view(R.id.tv_header_subtitle)).getText()), 5000);
        assertEquals(rows, ((CoachLobbyPage) app.top()).coaches.size());
        // The status is added after the lobby has loaded and still shows on the coach's page, so
        // that page fetches it when it opens.
        app.server.store.addStatus(new JSONObject().put("uid", free).put("status_type", 1).put("text", "今晚带飞，欢迎来约"));
        app.clickRow("coach14a", false).untilPage(MentorInfoPage.class).untilText("今晚带飞，欢迎来约");
        assertTrue(app.texts().containsAll(Arrays.asList("coach14a", "摩羯座", "聊天", "找老师")));
        app.click(R.id.layout_person_sns_status).untilPage(MySnsPostsPage.class);
    }

    @Test
    public void aPlayerOrdersACoachUnpaidIsCancelledCoveredByCouponsIsPaidAndTheCoachFinishesIt() throws Exception {
        AppDriver app = workspace("coach14b");
        // The coach must be taking orders first; otherwise ordering is refused with the off-duty
        // toast (see CoachingRulesTest).
        app.click("开始接单").untilText("接单中，等待玩家下单");
        switchUser(app, "player14b");
        int me = app.user("player14b");
        app.server.store.giveCoupon(me, 1);
        lobby(app, "player14b").clickRow("coach14b", false).untilPage(MentorInfoPage.class).untilText("找老师");
        // With only a type 1 coupon the payment is cancelled, the "用户取消" toast is shown and the
        // page stays on ￥10.0 to pay. After a type 0 coupon is added, the second order goes
        // through to the chat.
        pay(order(app, 1)).until("the payment to end", () -> "用户取消".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(app.top() instanceof CoachOrderPage);
        assertEquals("￥10.0", ((TextView) app.view(R.id.tv_money_to_pay)).getText().toString());
        app.back().untilPage(MentorInfoPage.class);
        app.server.store.giveCoupon(me, 0);
        pay(order(app, 1)).untilPage(ChatPage.class);

        switchUser(app, "coach14b");
        new CoachWorkspacePage((PageActivity) app.activity()).a(null, true);
        // Back in the coach's workspace, the paid order shows the player and 15元. Finishing it
        // empties the list.
        app.untilText("player14b").untilText("15元").click("完成订单").click(R.id.btn_confirm).untilText("暂无订单！");
        app.click(R.id.layout_indent_list).untilPage(IndentListPage.class).untilText("[已完成]");
        // The records list the finished order first and the earlier unpaid one as failed.
        assertEquals(Arrays.asList("[已完成]", "[已失败]"), statuses(app));
    }

    @Test
    public void aCoachTakesOrdersIsToldOfANewOneFinishesItAndSeesItInTheRecords() throws Exception {
        AppDriver app = workspace("coach14c");
        int coach = app.user("coach14c");
        int student = app.user("student14c");
        app.click("开始接单").untilText("接单中，等待玩家下单");
        app.server.store.giveCoupon(student, 0);
        app.server.store.giveCoupon(student, 1);
        role(app, "student14c");
        // The coach's workspace stays open while the student orders through the API. The texts
        // waited for next appear without any tap, so the open page picks up the new order by
        // itself.
        assertEquals(1, orderFromAnotherPhone(app, student, coach).data.getInt("result"));
        app.untilText("student14c").untilText("1局");
        assertTrue(app.texts().contains("12元"));
        app.click("完成订单").click(R.id.btn_confirm);
        // The wait allows 10 seconds for the workspace to reload after finishing.
        app.until("finished", () -> app.find("暂无订单！") != null, 10000);
        app.click(R.id.layout_indent_list).untilPage(IndentListPage.class).untilText("[已完成]");
        assertTrue(app.texts().contains("student14c"));
    }

    @Test
    public void aChatOpenedFromACoachsPageOpensTheCoachsPageFromItsTitleButton() throws Exception {
        AppDriver app = AppDriver.loggedIn("chat14a");
        app.user("coach14a");
        lobby(app, "chat14a").clickRow("coach14a", false).untilPage(MentorInfoPage.class).untilText("找老师").click(R.id.layout_talk).untilPage(ChatPage.class);
        ChatPage chat = (ChatPage) app.top();
        app.untilText("陪玩房间（coach14a）");
        app.click(R.id.tv_header_bar_rbtn).untilPage(MentorInfoPage.class).untilText("找老师");
        assertTrue(app.texts().contains("coach14a"));
        // Back must return to the same ChatPage instance, compared by identity, not just to some
        // chat page.
        app.back().until("the chat", () -> app.top() == chat, 5000);
    }

    @Test
    public void couponsFromThePersonalTabAndTheInviteShare() throws Exception {
        AppDriver app = AppDriver.loggedIn("coupon14a");
        int me = app.user("coupon14a");
        app.server.store.giveCoupon(me, 0);
        // The second coupon is marked used in the store, so the list shows one available entry and
        // one used entry.
        app.server.store.giveCoupon(me, 1).put("used", true);
        app.click("我").click(R.id.tv_my_coupon).untilText("邀请好友获取更多优惠券!").untilText("陪玩券");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("10", "可使用", "5", "已使用", "邀请券")));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing this package makes its share target available; the button tapped next sends
        // an intent that app.external records.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        app.click("邀请好友").untilText("QQ好友").click(R.drawable.btn_qq_selector).until("the QQ app", () -> !app.external.isEmpty(), 5000);
        Intent share = app.external.get(app.external.size() - 1);
        assertEquals("com.tencent.mobileqq", share.getPackage());
        // The shared text must end with the invite path carrying the user's id in u and an empty
        // t.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/yq/index.html?t=&u=coupon14a"));
    }


    /** The status labels of the order records on screen, in order. */
    static List<String> statuses(AppDriver app) {
        // Keeps every on-screen text that starts with "[" in screen order. Any other bracketed
        // text would be counted too.
        List<String> out = new ArrayList<>();
        for (String t : app.texts()) if (t.startsWith("[")) out.add(t);
        return out;
    }
}
