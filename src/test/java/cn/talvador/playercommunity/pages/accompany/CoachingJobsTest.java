package cn.talvador.playercommunity.pages.accompany;

import android.content.pm.PackageInfo;
import android.content.Intent;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.lib.cache.ApiResult;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        return app.untilPage(CoachWorkspacePage.class);
    }

    /** Another player's phone orders the coach's time, paying with all of its coupons (as CoachOrderPage does). */
    static ApiResult orderFromAnotherPhone(AppDriver app, int student, int coach) throws Exception {
        JSONArray coupons = new JSONArray();
        JSONObject calc = ApiClient.requestSync("/whmp/coupon.calc", new JSONObject().put("uid", student).put("coach_uid", coach).put("num", 1).toString()).data;
        for (int i = 0; i < calc.getJSONArray("list").length(); i++) coupons.put(calc.getJSONArray("list").getJSONObject(i).getLong("id"));
        return ApiClient.requestSync("/whmp/coach.pay", new JSONObject().put("uid", student).put("coach_uid", coach).put("num", 1)
                .put("role_id", 1).put("coupon_ids", coupons).toString());
    }

    @Test
    public void aCoachTakesOrdersIsToldOfANewOneFinishesItAndSeesItInTheRecords() throws Exception {
        AppDriver app = workspace("coach14c");
        int coach = app.user("coach14c");
        int student = app.user("student14c");
        app.click("开始接单").untilText("接单中，等待玩家下单");
        app.server.store.giveCoupon(student, 0);
        app.server.store.giveCoupon(student, 1);
        assertEquals(1, orderFromAnotherPhone(app, student, coach).data.getInt("result"));
        app.untilText("student14c").untilText("1局");
        assertTrue(app.texts().contains("12元"));
        app.click("完成订单").click(R.id.btn_confirm);
        app.until("finished", () -> app.find("暂无订单！") != null, 10000);
        app.click(R.id.layout_indent_list).untilPage(IndentListPage.class).untilText("[已完成]");
        assertTrue(app.texts().contains("student14c"));
    }

    @Test
    public void couponsFromThePersonalTabAndTheInviteShare() throws Exception {
        AppDriver app = AppDriver.loggedIn("coupon14a");
        int me = app.user("coupon14a");
        app.server.store.giveCoupon(me, 0);
        app.server.store.giveCoupon(me, 1).put("used", true);
        app.click("我").click(R.id.tv_my_coupon).untilText("邀请好友获取更多优惠券!").untilText("陪玩券");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("10", "可使用", "5", "已使用", "邀请券")));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        app.click("邀请好友").untilText("QQ好友").click(R.drawable.btn_qq_selector).until("the QQ app", () -> !app.external.isEmpty(), 5000);
        Intent share = app.external.get(app.external.size() - 1);
        assertEquals("com.tencent.mobileqq", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/yq/index.html?t=&u=coupon14a"));
    }
}
