package cn.talvador.playercommunity.pages.personal;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.pages.common.SearchFriendPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.server.BackendServer;
import cn.talvador.playercommunity.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the contact and profile jobs rest on: refusals, reports, lists kept in step, the card picker. */
@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {
    /** From the contacts tab's search, the profile of a user found by name. */
    static AppDriver profile(AppDriver app, String yyId) {
        app.click(R.id.btn_tab_contacts).click(R.id.ibt_right).untilPage(SearchFriendPage.class);
        return app.type(R.id.et_search, yyId).click(R.id.layout_search_result).untilPage(UserInfoPage.class).untilText("拉黑");
    }

    static void untilToast(AppDriver app, String text) {
        app.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void someoneWhoBlacklistedMeIsNotFollowed() throws Exception {
        AppDriver app = AppDriver.loggedIn("ruleAnn1");
        int ann = app.user("ruleAnn1"), ben = app.user("ruleBen1");
        app.server.store.blacklist(ben, ann, true);
        profile(app, "ruleBen1").click(R.id.layout_follow);
        untilToast(app, "关注失败：对方已将你拉黑");
        assertFalse(app.server.store.isFollowing(ann, ben));
    }

    @Test
    public void aReportBlacklistsWithTheChosenReasonUntilTheProfileTakesTheUserOff() throws Exception {
        AppDriver app = AppDriver.loggedIn("ruleAnn2");
        Store s = app.server.store;
        int ann = app.user("ruleAnn2"), ben = app.user("ruleBen2");
        profile(app, "ruleBen2").click(R.id.layout_drop_into_blacklist).click("拉黑并举报").untilText("请选择举报原因");
        app.click(R.id.layout_report_content4).click("确定").untilText("移出黑名单");
        untilToast(app, "举报成功");
        JSONObject report = s.reports.get(s.reports.size() - 1);
        assertEquals(ben, report.getInt("target_uid"));
        assertEquals("欺诈骗钱", report.getString("reason"));
        assertTrue(s.isBlacklisted(ann, ben));
        app.click(R.id.layout_drop_out_of_blacklist).untilText("拉黑");
        assertFalse(s.isBlacklisted(ann, ben));
    }

    @Test
    public void unfollowingOnAProfileTakesTheUserOffMyFollowList() throws Exception {
        Store s = new AppDriver().server.store;
        AppDriver app = AppDriver.launch();
        int ann = app.user("ruleAnn3"), ben = app.user("ruleBen3");
        s.follow(ann, ben, true);
        app = AppDriver.loggedIn("ruleAnn3");
        app.click(R.id.btn_tab_contacts).click("我的关注").untilPage(MyFollowListPage.class).clickRow("ruleBen3", false);
        app.untilPage(UserInfoPage.class).untilText("取消关注").click(R.id.layout_un_follow).untilText("拉黑");
        assertFalse(s.isFollowing(ann, ben));
        AppDriver shown = app.back().untilPage(MyFollowListPage.class);
        assertNull(shown.find("ruleBen3"));
    }

    @Test
    public void aPageThatWasClosedNoLongerReloadsOnTheEventsItListenedTo() throws Exception {
        EventType[] events = {EventType.TALVADOR_PULL_TO_BLACKLIST, EventType.TALVADOR_NEW_GROUP, EventType.PERSONAL_YM_REFRESH};
        // Pages of earlier tests stay on the static bus; only this test's pages are to be counted.
        java.lang.reflect.Field listeners = EventBus.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        for (EventType type : events) ((Map<?, ?>) listeners.get(EventBus.getInstance())).remove(type);
        AppDriver app = AppDriver.loggedIn("ruleAnn8");
        app.user("ruleBen8");
        Map<String, Integer> calls = new ConcurrentHashMap<>();
        String[] paths = {"/whmp/relation.get", "/whmp/group.groupList", "/whmp/blacklist.list", "/whmp/economy.info"};
        BackendServer.Endpoint[] real = new BackendServer.Endpoint[paths.length];
        for (int i = 0; i < paths.length; i++) {
            String path = paths[i];
            int index = i;
            real[i] = app.server.on(path, req -> {
                calls.merge(path, 1, Integer::sum);
                return real[index].handle(req);
            });
        }
        try {
            Runnable post = () -> {
                for (EventType type : events) EventBus.getInstance().post(type, null);
                app.until("coin reload", () -> calls.containsKey("/whmp/economy.info"), 10000);
                settle(app, calls);
            };
            post.run();
            String before = calls.toString();
            profile(app, "ruleBen8").back().back().untilPage(MainPage.class);
            app.click(R.id.btn_tab_contacts).click("我的群组").untilPage(PersonalGroupListPage.class).back().untilPage(MainPage.class);
            app.click("我").click(R.id.tv_set_up_info).click(R.id.tv_blacklist).untilPage(BlacklistPage.class);
            settle(app.switchUser("ruleAnn8"), calls);
            calls.clear();
            post.run();
            assertEquals(before, calls.toString());
        } finally {
            for (int i = 0; i < paths.length; i++) app.server.on(paths[i], real[i]);
        }
    }

    /** Waits until the reloads have stopped coming. */
    private static void settle(AppDriver app, Map<String, Integer> calls) {
        String seen;
        do {
            seen = calls.toString();
            app.idle(2000);
        } while (!seen.equals(calls.toString()));
    }

    @Test
    public void aFriendsCardIsPickedAloneAndSentInAChat() throws Exception {
        AppDriver.befriend("ruleAnn4", "ruleBen4");
        AppDriver.befriend("ruleAnn4", "ruleCat4");
        AppDriver app = AppDriver.loggedIn("ruleAnn4");
        app.click(R.id.btn_tab_contacts).clickRow("ruleBen4", false).untilPage(UserInfoPage.class).untilText("聊天");
        app.click(R.id.layout_talk).untilPage(ChatPage.class).click(R.id.iv_extension).clickRow("名片", false);
        app.untilPage(ContactSelectListPage.class).untilText("ruleCat4");
        assertNull(app.view(R.id.btn_confirm));
        app.clickRow("ruleCat4", false).untilText("确定发送ruleCat4的名片吗？").click("发送").untilPage(ChatPage.class).untilText("ruleCat4");
    }

    @Test
    public void anUnknownGroupNumberFindsNothing() throws Exception {
        AppDriver app = AppDriver.loggedIn("ruleAnn5");
        app.click(R.id.btn_tab_contacts).click("我的群组").untilPage(PersonalGroupListPage.class);
        app.click(R.id.tv_header_bar_rbtn).click("通过群组号添加").untilPage(SearchFriendPage.class);
        app.type(R.id.et_search, "999999").click(R.id.layout_search_result);
        untilToast(app, "没有找到该群组");
        assertTrue(app.top() instanceof SearchFriendPage);
    }

    @Test
    public void theFriendPickerConfirmsNothingBeforeAFriendIsPicked() throws Exception {
        AppDriver.befriend("ruleAnn6", "ruleBen6");
        AppDriver app = AppDriver.loggedIn("ruleAnn6");
        app.click(R.id.ibt_right).untilPage(ContactSelectListPage.class).untilText("ruleBen6");
        assertFalse(app.view(R.id.btn_confirm).isEnabled());
        app.clickRow("ruleBen6", false).click("确定(1)").untilPage(ChatPage.class).untilText("ruleBen6");
    }

    @Test
    public void aUserTakenOffTheBlacklistAndFollowedBackIsAFriendWhoseMenuUnfollows() throws Exception {
        AppDriver app = AppDriver.loggedIn("ruleAnn7");
        Store s = app.server.store;
        int ann = app.user("ruleAnn7"), ben = app.user("ruleBen7");
        profile(app, "ruleBen7").click(R.id.layout_drop_into_blacklist).click("拉黑").untilText("移出黑名单");
        app.click(R.id.layout_drop_out_of_blacklist).untilText("拉黑");
        s.follow(ben, ann, true);
        app.click(R.id.layout_follow).untilText("聊天").click(R.id.tv_header_bar_rbtn).click("取消关注").untilText("拉黑");
        assertFalse(s.isFollowing(ann, ben));
    }

    @Test
    public void aFollowedPublicAccountsMessageIsCountedAndNotified() throws Exception {
        AppDriver app = AppDriver.loggedIn("ruleAnn8");
        int me = app.user("ruleAnn8");
        synchronized (app.server.store) {
            app.server.store.accountsFollowed(me).add(20001);
        }
        TextView tabBadge = (TextView) app.root().findViewById(R.id.tv_tab_msg_count);
        app.server.im.accountMessage(20001, me, new JSONObject().put("content_type", 1).put("content", "本周战报").put("timestamp", System.currentTimeMillis()));
        app.untilText("本周战报").untilText("开黑战报").until("counted", () -> tabBadge.isShown() && "1".equals(tabBadge.getText().toString()), 10000);
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        app.until("notified", () -> shadowOf(notices).getAllNotifications().size() == 1, 5000);
    }
}
