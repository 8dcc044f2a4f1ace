/*
 * Exercises the contact pages from a logged-in start. These are the contacts tab and its header
 * rows with their count badges, the friend picker, following by search, address-book
 * recommendations and QQ invites, a friend's profile with the blacklist, and public accounts.
 * State is arranged through the server Store or server.call, before or while the app runs, and
 * through IM pushes. The app is then driven through its views, and results are read both on screen
 * and back in the Store. Some tests replace platform parts with Robolectric shadows: a fake
 * contacts provider and an installed package. The intents the app sends outside are read from
 * app.external.
 */
package cn.talvador.playercommunity.pages.personal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.TextView;
import android.view.MotionEvent;
import android.view.View;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.ui.SideBar;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.pages.common.SearchFriendPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.server.BackendServer;
import cn.talvador.playercommunity.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts, follows and fans, profiles, the blacklist and public accounts, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
    /** A new user with friends (each following the other), made before the user's first start. */
    static AppDriver withFriends(String me, String... friends) throws Exception {
        // Friendships are made before loggedIn so the first start already loads them.
        for (String f : friends) AppDriver.befriend(me, f);
        return AppDriver.loggedIn(me);
    }

    @Test
    public void theContactsTabListsFriendsFromAtoZAndOpensTheHeaderRows() throws Exception {
        AppDriver app = withFriends("ctcMe1", "zoe_ctc1", "Amy_ctc1", "bob_ctc1", "cal_ctc1", "dee_ctc1", "eli_ctc1");
        app.click(R.id.btn_tab_contacts).untilText("bob_ctc1");
        List<String> texts = app.texts();
        // Section letters are plain rows among the texts, so order is checked by position: A, then
        // Amy_ctc1, then B, then bob_ctc1. This shows the capitalised name is filed under its
        // letter just like the lower-case ones.
        int a = texts.indexOf("A"), b = texts.indexOf("B");
        assertTrue(texts.toString(), a >= 0 && a < texts.indexOf("Amy_ctc1") && texts.indexOf("Amy_ctc1") < b && b < texts.indexOf("bob_ctc1"));
        // zoe_ctc1 sorts last and is not found until the index bar scrolls to it.
        assertTrue(app.find("zoe_ctc1") == null);
        // Touching Z on the index bar scrolls the list to the friends under Z.
        SideBar bar = (SideBar) app.view(R.id.alphabetical_index_bar);
        for (int letter : new int[] {27, 0}) { // Z, then ↑ back to the header rows
            long t = SystemClock.uptimeMillis();
            // The bar is split into 29 equal slots and the touch lands mid-slot. For letter 27 on
            // a 580 px bar, y = 580 × 27.5 / 29 = 550.
            float y = bar.getHeight() * (letter + 0.5f) / 29;
            // A down event and an up event 50 ms later at the same point make one tap on the
            // chosen letter.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
            app.untilText(letter == 0 ? "我的关注" : "zoe_ctc1");
        }

        // Each header row opens its own page, and back returns to the contacts tab for the next
        // row.
        app.click("我的关注").untilPage(MyFollowListPage.class).untilText("Amy_ctc1").back();
        app.click("推荐好友").untilPage(RecommendFriendPage.class).back();
        app.click("我的群组").untilPage(PersonalGroupListPage.class).back();
        app.clickRow("Amy_ctc1", false).untilPage(UserInfoPage.class).untilText("Amy_ctc1");
    }

    /** The text of the count shown with this id, or null when it is hidden. */
    static String badge(AppDriver app, int id) {
        // The cast assumes every id passed here belongs to a TextView.
        View v = app.view(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void theHeaderRowsCountNewFansGroupNoticesAndRecommendedFriends() throws Exception {
        AppDriver app = AppDriver.loggedIn("bdgAnn1");
        int ann = app.user("bdgAnn1"), ben = app.user("bdgBen1"), cat = app.user("bdgCat1");
        int group = app.server.store.addGroup(2, Arrays.asList(ann), new JSONObject().put("group_name", "周末开黑")).getInt("group_id");
        // Through the server's own endpoints, Ben follows Ann and Cat asks to join Ann's group, so
        // Ann gets a new fan and a group notice while the app runs.
        app.server.call("/whmp/follow.follow", new JSONObject().put("uid", ben).put("target_id", ann).put("type", 1));
        app.server.call("/whmp/group.join", new JSONObject().put("uid", cat).put("group_id", group).put("content", "带我一个"));
        // Both badges are polled together because the counts arrive asynchronously.
        app.click(R.id.btn_tab_contacts).until("counts", () -> "1".equals(badge(app, R.id.tv_my_follow_count_badge))
                && "1".equals(badge(app, R.id.tv_my_group_count_badge)), 10000);
        assertNull(badge(app, R.id.tv_recommend_friend_count_badge));
        // Visiting the follow list clears its badge, while the untouched group badge still reads
        // 1.
        app.click("我的关注").untilPage(MyFollowListPage.class).back().untilPage(MainPage.class);
        assertNull(badge(app, R.id.tv_my_follow_count_badge));
        assertEquals("1", badge(app, R.id.tv_my_group_count_badge));

        // Two friends recommended while the app is away arrive together (104) when it comes back.
        app.home(true).until("IM closed", () -> !app.server.im.isOnline(ann), 10000);
        JSONArray list = new JSONArray().put(new JSONObject().put("uid", ben).put("nickname", "bdgBen1"))
                .put(new JSONObject().put("uid", cat).put("nickname", "bdgCat1"));
        // One notice carries both recommended users in its list, and the badge then counts the
        // entries: 2.
        app.server.im.notice(ann, 9, new JSONObject().put("list", list));
        app.home(false).until("recommended", () -> "2".equals(badge(app, R.id.tv_recommend_friend_count_badge)), 10000);
    }

    @Test
    public void theFriendPickerSearchesAndPicksAFriendToChatWith() throws Exception {
        AppDriver app = withFriends("pckMe1", "pckBob1", "pckCat1", "pckDan1");
        app.click(R.id.ibt_right).untilPage(ContactSelectListPage.class).untilText("pckDan1");
        // Typing "Cat" narrows the list to matching names, so pckBob1 disappears.
        app.type(R.id.et_search, "Cat");
        assertNull(app.find("pckBob1"));
        // A second tap on the same row unpicks it, and the confirm label follows the count: 确定(1),
        // then 确定(0).
        app.clickRow("pckCat1", false).untilText("确定(1)").clickRow("pckCat1", false).untilText("确定(0)");
        // Clearing the search brings every friend back; confirming a single pick opens a chat
        // titled with that friend.
        app.type(R.id.et_search, "").clickRow("pckBob1", false).click("确定(1)").untilPage(ChatPage.class).untilText("pckBob1");
    }

    @Test
    public void usersFoundByNameFollowEachOtherAndBecomeContacts() throws Exception {
        AppDriver app = AppDriver.loggedIn("folAnn1");
        // app.user makes sure folBen1 exists in the store without logging in as him.
        app.user("folBen1");
        app.click(R.id.btn_tab_contacts).click(R.id.ibt_right).untilPage(SearchFriendPage.class);
        app.type(R.id.et_search, "nobody_fol1").click(R.id.layout_search_result);
        // An unknown name yields a toast, which is polled because the search goes to the server.
        app.until("not found", () -> "没有找到该用户".equals(ShadowToast.getTextOfLatestToast()), 10000);
        app.type(R.id.et_search, "folBen1").click(R.id.layout_search_result).untilPage(UserInfoPage.class).untilText("拉黑");
        app.click(R.id.layout_follow).untilText("取消关注");

        app.switchUser("folBen1");
        app.click(R.id.btn_tab_contacts).click("我的关注").untilPage(MyFollowListPage.class).untilText("1");
        ((View) app.find("新粉丝").getParent()).performClick();
        // Once Ben follows Ann back from her fan entry, the row shows ⇌.
        app.untilPage(FollowSettingsPage.class).untilText("folAnn1").click("关注").untilText("⇌");
        app.back().back().untilText("folAnn1");

        app.switchUser("folAnn1");
        // After the follow back, Ann sees Ben among her contacts too.
        app.click(R.id.btn_tab_contacts).untilText("folBen1");
    }

    @Test
    public void friendsInTheAddressBookAreRecommendedToFollowAndOthersInvitedByQq() throws Exception {
        // The server is started and recAmy1 is added with a phone number before the app's first
        // start, so the address-book match can find her.
        int amy = BackendServer.start().store.addUser(new JSONObject().put("nickname", "recAmy1").put("phone_no", "13900000021")).getInt("uid");
        // A fixed address book with two entries. The phone numbers keep their spaces and dashes,
        // and only Amy's equals a server account's number once the separators are removed.
        MatrixCursor book = new MatrixCursor(new String[] {"display_name", "data1", "contact_id"});
        book.addRow(new Object[] {"Amy", "139 0000 0021", "1"});
        book.addRow(new Object[] {"Tom", "139-0000-0022", "2"});
        ContentProvider contacts = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // query ignores its arguments and always returns the same cursor, whatever the app
            // asks for.
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return book; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        };
        // The provider is registered under the contacts authority before login, so the
        // recommendation page's reads reach it.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
        AppDriver app = AppDriver.loggedIn("recMe1");
        int me = app.user("recMe1");
        app.click(R.id.btn_tab_contacts).click("推荐好友").untilPage(RecommendFriendPage.class).untilText("recAmy1");
        assertNotNull(app.find("来自通讯录的好友"));
        // The 关注 button turns into 已关注, and the store must then record the follow.
        app.click("关注").untilText("已关注");
        assertTrue(app.server.store.isFollowing(me, amy));

        // Installing a package named com.tencent.mobileqq lets the QQ share target resolve inside
        // the app.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // Intents that leave the app are collected in app.external, and the last one is taken as
        // the invite.
        app.click("邀请QQ好友").click("QQ好友").until("the QQ app", () -> !app.external.isEmpty(), 5000);
        Intent invite = app.external.get(app.external.size() - 1);
        assertEquals("com.tencent.mobileqq", invite.getPackage());
        // The invite text must end with the invite page path carrying the inviter's name, recMe1.
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT), invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("/yq/index.html?u=recMe1"));
    }

    @Test
    public void aFriendsProfileOpensTheChatAndTheFriendIsBlacklistedThenRemovedFromTheBlacklist() throws Exception {
        AppDriver.befriend("proMe1", "proBen1");
        Store s = BackendServer.start().store;
        // Both uids are read from the store, so later checks can read the blacklist directly.
        int me = s.findUser("proMe1", 1).getInt("uid"), ben = s.findUser("proBen1", 1).getInt("uid");
        // Ben's signature, an album photo, a status, a group with him as member and a game role
        // are all put in the store before login, so the profile has something to show.
        s.user(ben).put("signature", "周末一起开黑").put("pic_info_list", new JSONArray().put(new JSONObject().put("id", 0).put("url", "http://127.0.0.1:18080/album/proBen1.jpg")));
        s.addStatus(new JSONObject().put("uid", ben).put("status_type", 1).put("text", "今天五连胜").put("create_time", System.currentTimeMillis()));
        s.addGroup(2, Arrays.asList(ben), new JSONObject().put("group_name", "开黑俱乐部").put("logo_url", "").put("summary", "每晚八点"));
        s.addRole(new JSONObject().put("uid", ben).put("game_id", 1).put("role_name", "影流之主").put("role_icon", "")
                .put("server_part_id", 101).put("server_part_name", "电信一区").put("auth_status", 1).put("fight_score", 1500));
        AppDriver app = AppDriver.loggedIn("proMe1");
        // The friend's row shows its signature once the contacts load (the statuses tab names the friend too).
        app.click(R.id.btn_tab_contacts).untilText("周末一起开黑").clickRow("proBen1", false).untilPage(UserInfoPage.class).untilText("周末一起开黑");
        // The profile must show his status, group, role and chat button together.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("今天五连胜", "开黑俱乐部", "影流之主", "聊天")));
        // The text after "粉丝" is Ben's fan count, 1, coming from the follow made by befriend.
        assertEquals("1", app.texts().get(app.texts().indexOf("粉丝") + 1));
        // photoUrls must hold exactly the album URL stored in pic_info_list.
        assertEquals(Arrays.asList("http://127.0.0.1:18080/album/proBen1.jpg"), ((UserInfoPage) app.top()).photoUrls);
        // The role row opens the role's detail with its fight score of 1500.
        app.clickRow("影流之主", false).untilText("1500").back().untilText("周末一起开黑");
        app.click(R.id.layout_talk).untilPage(ChatPage.class).untilText("proBen1").back().untilPage(MainPage.class);

        app.clickRow("proBen1", false).untilPage(UserInfoPage.class).untilText("聊天");
        // The header menu's 拉黑 turns the item into 移出黑名单, and the store then holds the blacklist
        // entry.
        app.click(R.id.tv_header_bar_rbtn).click("拉黑").untilText("移出黑名单");
        assertTrue(s.isBlacklisted(me, ben));
        app.back().untilPage(MainPage.class).click("我").click(R.id.tv_set_up_info).click(R.id.tv_blacklist).untilPage(BlacklistPage.class);
        // The test waits for the row to vanish and only then checks that the store no longer holds
        // the entry.
        app.clickRow("proBen1", true).click("取消黑名单").until("removed", () -> app.find("proBen1") == null, 10000);
        assertFalse(s.isBlacklisted(me, ben));
    }

    @Test
    public void aPublicAccountFoundByNameIsFollowedItsMessagesTurnedOffAndUnfollowed() throws Exception {
        AppDriver app = AppDriver.loggedIn("paMe1");
        int me = app.user("paMe1");
        app.click(R.id.btn_tab_contacts).click(R.id.ibt_right).untilPage(SearchFriendPage.class);
        // The search also finds public accounts by name. The result opens PublicAccountInfoPage,
        // and the test waits for its summary line to appear.
        app.type(R.id.et_search, "开黑战报").click(R.id.layout_search_result).untilPage(PublicAccountInfoPage.class);
        // After following, the 消息免打扰 option appears.
        app.untilText("每周开黑战绩与攻略推送").click(R.id.layout_follow).untilText("消息免打扰");
        assertFalse(((CheckBox) app.view(R.id.cb_receive_msg)).isChecked());
        app.click(R.id.layout_receive_msg).until("messages off", () -> ((CheckBox) app.view(R.id.cb_receive_msg)).isChecked(), 10000);
        // Once messages are turned off, the setting is stored under the key "<uid>/20001" with
        // value 1.
        assertEquals(Integer.valueOf(1), app.server.store.accountSettings.get(me + "/20001"));
        // Backing out twice returns to the contacts tab, where the followed account is listed.
        app.back().back().untilText("开黑战报");

        app.clickRow("开黑战报", false).untilPage(PublicAccountInfoPage.class).untilText("消息免打扰");
        // Unfollowing from the header menu switches the button back to 关注 and removes 20001 from
        // the user's followed accounts.
        app.click(R.id.tv_header_bar_rbtn).click("取消关注").untilText("关注");
        assertFalse(app.server.store.accountsFollowed(me).contains(20001));
        // Back on the contacts tab, the account's row is polled until it disappears.
        app.back().until("gone from the contacts", () -> app.find("开黑战报") == null, 10000);
    }
}
