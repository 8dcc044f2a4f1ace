/*
 * Drives the real pages through AppDriver to check how the page library stacks them: pushing and
 * popping, an option menu drawn over the page below, swiping between the main tabs, and reloading
 * after a failed load.
 */
package cn.talvador.playercommunity.common.page;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.pages.login.LoginPage;
import cn.talvador.playercommunity.pages.login.RegisterInfoPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.server.BackendServer;

import net.solrilor.android.lib.paginize.Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The page library as the app's own pages use it. */
@RunWith(RobolectricTestRunner.class)
public class PageFrameworkTest {
    @Test
    public void aPagePushedFromTheLoginPageReturnsToItOnBack() {
        AppDriver app = AppDriver.launch().passGuide(LoginPage.class);
        Page login = app.top();
        app.click(R.id.btn_register).untilPage(RegisterInfoPage.class);
        // While the register page is on top the login button is not found, and back restores the
        // very same login page with its views.
        assertNull(app.view(R.id.btn_login));
        app.back();
        assertSame(login, app.top());
        assertNotNull(app.view(R.id.btn_login));
    }

    @Test
    public void anOptionMenuFloatsOverThePageBelowAndHandsOnTheChosenItem() {
        AppDriver app = AppDriver.launch().passGuide(LoginPage.class);
        app.click(R.id.btn_register).untilPage(RegisterInfoPage.class);
        Page info = app.top();
        app.click(R.id.iv_signup_avatar);
        assertTrue(app.top() instanceof OptionMenuPage);
        // The nickname field of the page below still resolves, so the menu is shown over that page
        // rather than replacing it.
        assertNotNull(app.view(R.id.et_nickname));
        app.click("相册");
        assertSame(info, app.top());
        // Choosing the album item returns to the info page and starts a pick intent, which the
        // driver records in external.
        assertEquals("android.intent.action.PICK", app.external.get(app.external.size() - 1).getAction());
    }

    @Test
    public void theMainPageSwipesBetweenItsTabs() throws Exception {
        AppDriver app = AppDriver.loggedIn("swiper1");
        ViewPager pager = (ViewPager) ((ViewGroup) app.view(R.id.layout_main_container)).getChildAt(0);
        assertEquals(0, ((MainPage) app.top()).e());
        app.swipeLeft(pager);
        assertEquals(1, ((MainPage) app.top()).e());
        assertTrue(app.view(R.id.btn_hot_topic).isShown());
    }

    @Test
    public void theRetryButtonReloadsAPageThatFailedToLoad() throws Exception {
        BackendServer server = BackendServer.start();
        // The friend-list endpoint is made to fail so the contacts tab shows its retry text; the
        // endpoint that on returned is put back in finally, so the later retry reaches the normal
        // handler even if a step here fails.
        BackendServer.Endpoint friends = server.on("/whmp/friend.list", req -> {
            throw new BackendServer.ApiError(500001, "服务繁忙");
        });
        AppDriver app;
        try {
            app = AppDriver.loggedIn("retry1");
            app.click("联系人").untilText("重试");
        } finally {
            server.on("/whmp/friend.list", friends);
        }
        int me = server.store.findUser("retry1", 1).getInt("uid");
        int friend = server.store.addUser(new JSONObject().put("nickname", "老王")).getInt("uid");
        server.store.follow(me, friend, true);
        server.store.follow(friend, me, true);
        // The friend is added only after the failed load, so seeing the name shows that retry
        // fetched the list again.
        app.click("重试").untilText("老王");
    }
}
