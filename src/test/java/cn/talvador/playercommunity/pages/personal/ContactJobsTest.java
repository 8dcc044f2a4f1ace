package cn.talvador.playercommunity.pages.personal;

import android.os.SystemClock;
import android.view.MotionEvent;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.ui.SideBar;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Contacts, follows and fans, profiles, the blacklist and public accounts, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
    /** Friends (following each other) of a new user, made on the stand-in before the user's first start. */
    static AppDriver withFriends(String me, String... friends) throws Exception {
        AppDriver app = AppDriver.launch();
        Store s = app.server.store;
        int uid = app.user(me);
        for (String f : friends) {
            int other = app.user(f);
            s.follow(uid, other, true);
            s.follow(other, uid, true);
        }
        return AppDriver.loggedIn(me);
    }

    @Test
    public void theContactsTabListsFriendsFromAtoZAndOpensTheHeaderRows() throws Exception {
        AppDriver app = withFriends("ctcMe1", "zoe_ctc1", "Amy_ctc1", "bob_ctc1");
        app.click(R.id.btn_tab_contacts).untilText("bob_ctc1");
        List<String> texts = app.texts();
        int a = texts.indexOf("A"), b = texts.indexOf("B");
        assertTrue(texts.toString(), a >= 0 && a < texts.indexOf("Amy_ctc1") && texts.indexOf("Amy_ctc1") < b && b < texts.indexOf("bob_ctc1"));
        assertTrue(app.find("zoe_ctc1") == null);
        // Touching Z on the index bar scrolls the list to the friends under Z.
        SideBar bar = (SideBar) app.view(R.id.alphabetical_index_bar);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() * (27 + 0.5f) / 29;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        app.untilText("zoe_ctc1");

        app.click("我的关注").untilPage(MyFollowListPage.class).untilText("Amy_ctc1").back();
        app.click("推荐好友").untilPage(RecommendFriendPage.class).back();
        app.click("我的群组").untilPage(PersonalGroupListPage.class).back();
        app.clickRow("Amy_ctc1", false).untilPage(UserInfoPage.class).untilText("Amy_ctc1");
    }

    @Test
    public void theFriendPickerSearchesAndPicksAFriendToChatWith() throws Exception {
        AppDriver app = withFriends("pckMe1", "pckBob1", "pckCat1", "pckDan1");
        app.clickOnScreen(R.id.ibt_right).untilPage(ContactSelectListPage.class).untilText("pckDan1");
        app.type(R.id.et_search, "Cat");
        assertNull(app.find("pckBob1"));
        app.clickRow("pckCat1", false).untilText("确定(1)").clickRow("pckCat1", false).untilText("确定(0)");
        app.type(R.id.et_search, "").clickRow("pckBob1", false).click("确定(1)").untilPage(ChatPage.class).untilText("pckBob1");
    }
}
