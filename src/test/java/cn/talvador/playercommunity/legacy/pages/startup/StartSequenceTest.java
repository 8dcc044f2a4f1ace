/*
 * Drives the app from a first launch through the user guide, the splash page and the login page,
 * then relaunches it and checks that the guide is skipped and the splash leads straight to login.
 * The second half relies on the first: the guide must be finished once before relaunch() for the
 * splash to come first.
 */
package cn.talvador.playercommunity.legacy.pages.startup;

import android.support.v4.view.ViewPager;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.pages.login.LoginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartSequenceTest {
    @Test
    public void guideOnceThenSplashThenLogin() {
        AppDriver app = AppDriver.launch();
        assertTrue(app.top() instanceof UserGuidePage);
        ((ViewPager) app.view(R.id.vp_user_guide)).setCurrentItem(2, false);
        // The pager is set to item 2 without smooth scrolling, and the short idle lets it settle
        // before the done layout is clicked.
        app.idle(100).click(R.id.layout_done);
        assertTrue(app.top() instanceof SplashPage);
        app.untilPage(LoginPage.class);
        assertNotNull(app.view(R.id.et_login_id));
        assertNotNull(app.view(R.id.et_login_pwd));

        // The guide is shown once per guide version: the next start goes straight to the splash.
        app.relaunch();
        assertTrue(app.top() instanceof SplashPage);
        app.untilPage(LoginPage.class);
    }
}
