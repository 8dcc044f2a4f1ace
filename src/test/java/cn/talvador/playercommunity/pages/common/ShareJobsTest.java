/*
 * Shares the served coin page from the in-app browser to a friend, a group, the feed and outside
 * apps, and tests the invite flow that reaches outside apps. coinPage logs a user in and opens the
 * page that every test starts from. Outside apps are faked by installing package names into
 * Robolectric's package manager. The intents the app launches are read from app.external and
 * answered with app.answer. Results are checked in two ways: by switching users and reading their
 * chats, or by reading the backend store.
 */
package cn.talvador.playercommunity.pages.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.pages.sns.ReleaseStatusPage;
import cn.talvador.playercommunity.pages.sns.SnsOthersStatusDetailPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a served page from the browser, and inviting through the bridge, to each target. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /** 我 → 游米: the served coin page, loaded; it has a share button. */
    static AppDriver coinPage(String yyId) throws Exception {
        AppDriver app = AppDriver.loggedIn(yyId);
        // Opens the coin page from the 我 tab's layout_swim_coin entry. The returned driver has
        // "游米说明" on screen, which later tests expect as the shared card's title.
        app.click("我").click(R.id.layout_swim_coin).untilPage(BrowserPage.class).web();
        return app.untilText("游米说明");
    }

    @Test
    public void aPageSharedToAFriendArrivesInTheirChatAsACard() throws Exception {
        // Friendship comes before login, so ShareFriendsPage lists shareB1.
        AppDriver.befriend("shareA1", "shareB1");
        AppDriver app = coinPage("shareA1");
        app.click("分享").web();
        // The page's own "分享" control opens the share panel. Its contact target leads to
        // ShareFriendsPage, where the friend is picked and confirmed.
        app.click(R.drawable.btn_gameasy_contact_selector).untilPage(ShareFriendsPage.class);
        app.click(R.id.layout_share_contact).clickRow("shareB1", false).click(R.id.btn_confirm);
        // The tap goes to the title's parent so it lands on the whole card. The card must reopen
        // the page in the browser, and back returns to the chat.
        app.untilPage(ChatPage.class).tap((View) app.find("游米说明").getParent()).untilPage(BrowserPage.class).back();
        while (!(app.top() instanceof MainPage)) app.back();
        app.switchUser("shareB1").clickRow("shareA1", false).untilPage(ChatPage.class);
        // The receiver's card must carry both the title and the page's description line.
        app.untilText("游米说明").untilText("每天签到领游米，连续签到领更多");
    }

    @Test
    public void aPageSharedToAGroupArrivesInTheGroupChat() throws Exception {
        AppDriver app = coinPage("shareG1");
        // Group 2 with both users as members is created directly in the server store after login,
        // before the share panel is opened.
        app.server.store.addGroup(2, Arrays.asList(app.user("shareG1"), app.user("shareG2")),
                new JSONObject().put("group_name", "开黑小队").put("logo_url", "").put("summary", ""));
        app.click("分享").web();
        app.click(R.drawable.btn_gameasy_contact_selector).untilPage(ShareFriendsPage.class).click(R.id.layout_share_group);
        app.untilPage(GroupListPage.class).clickRow("开黑小队", false).untilPage(ChatPage.class).untilText("游米说明");
        while (!(app.top() instanceof MainPage)) app.back();
        // The receiver's conversation row reads as the sender's name, a colon and the card's
        // title.
        app.switchUser("shareG2").clickRow("shareG1: 游米说明", false).untilPage(ChatPage.class).untilText("游米说明");
    }

    /** Leaves the hot feed as other tests read it: the post is removed at the end. */
    @Test
    public void aPageSharedToTheFeedIsPostedAsALink() throws Exception {
        AppDriver app = coinPage("shareT1");
        app.click("分享").web();
        app.click(R.drawable.btn_gameasy_timeline_selector).untilPage(ReleaseStatusPage.class).untilText("游米说明");
        // The count is taken before sending, so the wait only passes on a new post whatever the
        // feed already holds.
        int before = app.server.store.statuses().size();
        app.click("发送").until("the post", () -> {
            try {
                return app.server.store.statuses().size() > before;
            } catch (Exception e) {
                // Store errors are rethrown unchecked so the wait's predicate can stay a lambda.
                throw new IllegalStateException(e);
            }
        }, 10000);
        // Index 0 is taken as the newest post, the one just sent.
        JSONObject status = app.server.store.statuses().get(0);
        assertEquals(app.user("shareT1"), status.optInt("uid"));
        assertEquals("游米说明", status.optString("share_link_text"));
        // The stored link is the coin page's address with a _b query parameter.
        assertTrue(status.optString("share_link_url"), status.optString("share_link_url").startsWith("http://127.0.0.1:18080/coin/howto.html?_b="));

        // In the friends feed the link opens the shared page in the browser.
        while (!(app.top() instanceof MainPage)) app.back();
        app.click("动态").click(R.id.btn_friends).untilText("游米说明");
        app.click(R.id.layout_link).untilPage(BrowserPage.class).web();
        // The check uses startsWith, so the browser may add more to the shared address.
        assertTrue(app.webView().getUrl(), app.webView().getUrl().startsWith(status.optString("share_link_url")));
        app.untilText("游米说明");
        // So does it on the post's own page.
        View row = app.back().untilPage(MainPage.class).find("游米说明");
        while (row.getId() != R.id.layout_container) row = (View) row.getParent();
        app.tap(row).untilPage(SnsOthersStatusDetailPage.class).untilText("游米说明");
        app.click(R.id.layout_link).untilPage(BrowserPage.class).web();
        assertTrue(app.webView().getUrl(), app.webView().getUrl().startsWith(status.optString("share_link_url")));
        app.server.store.removeStatus(status.getLong("status_id"));
    }

    @Test
    public void morePanelsTargetsReachQzoneAndWechat() throws Exception {
        AppDriver app = coinPage("shareM1");
        // Both package names are installed before the panel opens, so every target finds its app.
        for (String app2 : new String[] {"com.tencent.mobileqq", "com.tencent.mm"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app2;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        int[] targets = {R.drawable.btn_qzone_selector, R.drawable.btn_wechat_friends_selector, R.drawable.btn_wechat_timeline_selector};
        for (int target : targets) {
            app.click("分享").web();
            app.click(R.drawable.btn_share_more_selector).untilText("更多分享").untilText("QQ空间").untilText("微信好友").untilText("微信朋友圈");
            app.click(target);
            Intent send = app.external.get(app.external.size() - 1);
            // The newest external intent is the one just launched. The first target must address
            // the first package, and the two other targets the second.
            assertEquals(target == targets[0] ? "com.tencent.mobileqq" : "com.tencent.mm", send.getPackage());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("/coin/howto.html"));
            // Clearing here leaves only the next target's intent in the list.
            app.external.clear();
        }
    }

    @Test
    public void invitesReachQqAndWechatOnlyWhenInstalledAndQqsResultIsReported() throws Exception {
        AppDriver app = coinPage("shareQ1");
        app.tapLink("邀请好友一起玩").click(R.drawable.btn_qq_selector);
        // With neither package installed, the btn_qq_selector target must not show "发起邀请...", and
        // the btn_wechat_friends_selector target shows "未安装微信". Neither launches any external
        // intent.
        assertNotEquals("发起邀请...", ShadowToast.getTextOfLatestToast());
        app.tapLink("邀请好友一起玩").click(R.drawable.btn_wechat_friends_selector);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(app.external.isEmpty());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        app.tapLink("邀请好友一起玩").click(R.drawable.btn_qq_selector);
        Intent send = app.external.get(app.external.size() - 1);
        assertEquals("com.tencent.mobileqq", send.getPackage());
        // Only the first package is installed now. The invite text carries the user's yyId as the
        // u parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("u=shareQ1"));
        app.answer(send, Activity.RESULT_CANCELED, null);
        // Even a cancelled result produces the "发起邀请..." toast.
        assertEquals("发起邀请...", ShadowToast.getTextOfLatestToast());
        app.tapLink("邀请好友一起玩").click(R.drawable.btn_qzone_selector);
        // A RESULT_OK answer, even with an empty intent, is reported as "邀请成功".
        app.answer(app.external.get(app.external.size() - 1), Activity.RESULT_OK, new Intent());
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
    }
}
