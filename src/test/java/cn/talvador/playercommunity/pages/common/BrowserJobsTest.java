/*
 * Drives the in-app BrowserPage on pages served by the local test server. It taps links whose
 * bridge calls open native pages, dialogs, scripts and further browser pages, checking each result
 * and returning to the browser. helpPage is the shared entry and FeedbackJobsTest uses it too. The
 * last test checks TrustedUrlChecker directly on host, port and scheme cases.
 */
package cn.talvador.playercommunity.pages.common;

import android.widget.ListView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.web.TrustedUrlChecker;
import cn.talvador.playercommunity.pages.dotalegends.HotStrategyPage;
import cn.talvador.playercommunity.pages.gamelobby.RoleInfoPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.pages.personal.PersonalSettingPage;
import cn.talvador.playercommunity.pages.personal.PublicAccountInfoPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser on the stand-in's served pages, and the bridge calls their links make. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {
    /** 我 → 设置 → 帮助: the served help page, loaded. */
    static AppDriver helpPage(String yyId) throws Exception {
        AppDriver app = AppDriver.loggedIn(yyId);
        // web() readies the loaded page, and waiting for "帮助" means its content is there before
        // any link is tapped.
        app.click("我").click(R.id.tv_set_up_info).click(R.id.tv_help).untilPage(BrowserPage.class).web();
        return app.untilText("帮助");
    }

    @Test
    public void aLinkOnTheServedHelpPageOpensTheServiceAccountsProfile() throws Exception {
        AppDriver app = helpPage("web1");
        // The help page is loaded from port 18080 with the app's build string appended as _b.
        assertEquals("http://127.0.0.1:18080/help/list.html?_b=" + app.activity().getString(R.string.build), app.webView().getUrl());
        app.tapLink("联系客服").untilPage(UserInfoPage.class).untilText("客服小易").untilText("有问题请找我");
    }

    @Test
    public void roleAndPublicAccountLinksOpenTheirPages() throws Exception {
        AppDriver app = helpPage("web4");
        // Going back returns to the same browser page, so the next link is tapped on the help page
        // again.
        app.tapLink("小易").untilPage(RoleInfoPage.class).untilText("电信一区").back().untilPage(BrowserPage.class);
        app.tapLink("官方小助手").untilPage(PublicAccountInfoPage.class).untilText("玩家社区小助手");
    }

    @Test
    public void dialogActionsRunBridgeCallsScriptsAndWebPagesAndCloseLeavesTheBrowser() throws Exception {
        AppDriver app = helpPage("web2");
        app.tapLink("账号安全").untilText("不要把密码告诉任何人").click("知道了");
        assertEquals("已阅", ShadowToast.getTextOfLatestToast());
        app.tapLink("客服时间").click("算了");
        // "算了" runs a script in the web view: the last URL loaded is that javascript: URL and no
        // new page opens.
        assertEquals("javascript:window.scrollTo(0,0)", shadowOf(app.webView()).getLastLoadedUrl());
        app.tapLink("客服时间").click("去反馈").untilPage(FeedbackPage.class).back().untilPage(BrowserPage.class);
        app.tapLink("玩家攻略").untilPage(HotStrategyPage.class).untilText("攻略投稿").back().untilPage(BrowserPage.class);

        // An outside site opens in a new browser page behind a warning, and loads once approved.
        app.tapLink("玩家论坛").click("确定").untilText("警告").untilText("http://bbs.example.org/");
        BrowserPage outside = (BrowserPage) app.top();
        // The new page shows the warning first and loads nothing until the user approves.
        assertEquals(null, shadowOf(app.webView()).getLastLoadedUrl());
        app.click(R.id.btn_approve);
        // After approval the outside page's own web view loads the site; outside is kept because
        // app.webView() may refer to another page.
        assertEquals("http://bbs.example.org/", shadowOf(outside.webView).getLastLoadedUrl());
        // The "关闭" link leaves the browser entirely and returns to PersonalSettingPage, where help
        // was opened from.
        app.back().untilPage(BrowserPage.class).tapLink("关闭").untilPage(PersonalSettingPage.class);
    }

    @Test
    public void theCommentBrowserShowsAnArticleWithItsStatusTakesACommentAndDeletesTheStatus() throws Exception {
        AppDriver app = AppDriver.loggedIn("web3");
        int me = app.user("web3");
        // Status type 2 links to a served page; empty favor and comment arrays make the new
        // comment the first entry at index 0.
        long id = app.server.store.addStatus(new JSONObject().put("uid", me).put("nickname", "web3").put("text", "看看这个")
                .put("status_type", 2).put("share_link_url", "http://127.0.0.1:18080/coin/howto.html").put("share_link_text", "游米说明")
                .put("create_time", System.currentTimeMillis()).put("favor", new JSONArray()).put("comment", new JSONArray()));
        // Nothing opens this page; shown as its setters mean: the status (its id and author) under the article it links.
        new CommentBrowserPage(app.top().y()).setStatusTarget(id, me).setUrl("http://127.0.0.1:18080/coin/howto.html").a(null, true);
        // idle gives the page time to attach its web view before web() is used.
        app.idle(300).web();
        app.untilText("游米说明").untilText("看看这个");
        ListView comments = (ListView) app.view(R.id.lv_comment_list);
        // The row count before commenting lets the wait check for exactly one added row.
        int rows = comments.getCount();
        app.click(R.id.ibtn_like_or_comment).click(R.id.layout_comment).type(R.id.ed_content, "不错").click(R.id.btn_send);
        app.until("the comment", () -> comments.getCount() == rows + 1, 5000);
        // Scrolling to row 1 lays out the new comment's row so its text can be found.
        comments.setSelection(1);
        app.idle(300).untilText("web3: 不错");
        assertEquals("不错", app.server.store.status(id).getJSONArray("comment").getJSONObject(0).getString("content"));
        // Deleting the status leaves the page for MainPage and removes the status from the store.
        app.click("删除").click("确定").untilPage(MainPage.class);
        assertNull(app.server.store.status(id));
    }

    @Test
    public void onlyTheAppsOwnHostsAreTrusted() {
        // Trusted: the app's hosts over http or https, the local server on port 18080 and asset
        // files.
        assertTrue(TrustedUrlChecker.isTrustedUrl("https://m.community.example/a?b=1"));
        assertTrue(TrustedUrlChecker.isTrustedUrl("http://gamezone.example"));
        assertTrue(TrustedUrlChecker.isTrustedUrl("http://127.0.0.1:18080/help/list.html"));
        assertTrue(TrustedUrlChecker.isTrustedUrl("file:///android_asset/a.html"));
        // Refused: the local host on another port, a host that only begins with the app's domain,
        // one that ends in it with no dot boundary, and a scheme other than http, https or file.
        assertFalse(TrustedUrlChecker.isTrustedUrl("http://127.0.0.1:9000/help/list.html"));
        assertFalse(TrustedUrlChecker.isTrustedUrl("http://community.example.evil.org/"));
        assertFalse(TrustedUrlChecker.isTrustedUrl("http://evilcommunity.example/"));
        assertFalse(TrustedUrlChecker.isTrustedUrl("ftp://community.example/"));
    }
}
