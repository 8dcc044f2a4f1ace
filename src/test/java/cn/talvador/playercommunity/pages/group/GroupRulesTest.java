/*
 * Drives the app through Robolectric with AppDriver, seeding users, groups and rooms straight into
 * the in-process server's Store and then acting only through views, toasts and the page stack.
 * Each test uses its own user names (suffixes 1 to 6), so accounts made by one test do not collide
 * with another's in the shared store. Most checks are waits with a timeout (until, untilText,
 * untilPage) because server replies and IM pushes arrive asynchronously. Plain asserts appear only
 * where the result is already on screen.
 */
package cn.talvador.playercommunity.pages.group;

import android.widget.CheckBox;
import android.widget.TextView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.pages.common.SearchFriendPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.pages.personal.PersonalGroupListPage;
import cn.talvador.playercommunity.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the group jobs rest on: who may change a group, the join quota, what a group request needs, how a group chat is told. */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {
    @Test
    public void onlyTheOwnerRenamesAChatOfSeveralFriends() throws Exception {
        AppDriver.befriend("gruAnn1", "gruBen1");
        AppDriver.befriend("gruAnn1", "gruCat1");
        AppDriver app = AppDriver.loggedIn("gruAnn1");
        app.click(R.id.ibt_right).untilPage(ContactSelectListPage.class).untilText("gruCat1");
        // Picking two friends makes the confirm button read "确定(2)". Confirming more than one
        // friend opens a group chat rather than a one-to-one chat, and the test treats gruAnn1,
        // who made it, as the owner.
        app.clickRow("gruBen1", false).clickRow("gruCat1", false).click("确定(2)").untilPage(ChatPage.class);
        // The chat page may open in voice mode, where the text field is absent and view returns
        // null; the switch button brings the text field back before typing.
        if (app.view(R.id.et_chat_message) == null) app.click(R.id.iv_switch_to_voice_or_text);
        app.type(R.id.et_chat_message, "今晚开黑").click(R.id.btn_send_chat_message);
        while (!(app.top() instanceof MainPage)) app.back();

        // The row text is built from the sender and the message sent above, in the form "sender:
        // text".
        app.switchUser("gruBen1").clickRow("gruAnn1: 今晚开黑", false).untilPage(ChatPage.class);
        app.click(R.id.tv_header_bar_rbtn).untilPage(GroupInfoPage.class).untilText("gruCat1");
        GroupInfoPage info = (GroupInfoPage) app.top();
        // A member who is not the owner taps the name row and nothing opens: the same
        // GroupInfoPage instance must still be on top.
        app.click(R.id.layout_group_name);
        assertSame(info, app.top());
    }

    @Test
    public void aFullQuotaOfGroupsRefusesAnotherJoin() throws Exception {
        AppDriver app = AppDriver.loggedIn("gruBen2");
        Store s = app.server.store;
        int ann = app.user("gruAnn2"), ben = app.user("gruBen2");
        // Ten groups holding both users are expected to fill Ben's quota. The eleventh, below,
        // holds only Ann, so Ben can search for it and try to join.
        for (int i = 0; i < 10; i++) s.addGroup(2, Arrays.asList(ann, ben), new JSONObject().put("group_name", "群" + i));
        int full = s.addGroup(2, Arrays.asList(ann), new JSONObject().put("group_name", "第十一个群")).getInt("group_id");
        app.click(R.id.btn_tab_contacts).click("我的群组").untilPage(PersonalGroupListPage.class);
        app.click(R.id.tv_header_bar_rbtn).click("通过群组号添加").untilPage(SearchFriendPage.class);
        // The group id, as text, is the search term.
        app.type(R.id.et_search, String.valueOf(full)).click(R.id.layout_search_result).untilPage(GroupInfoPage2.class).untilText("第十一个群");
        // The refusal comes back only after the server answers, so the toast is polled for up to
        // 10 seconds; afterwards the page must not have moved.
        app.click(R.id.btn_group_join).until("refused", () -> "你当前可以加入的群已满".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(app.top() instanceof GroupInfoPage2);
    }

    @Test
    public void aGroupRequestNeedsAnAvatarFirst() throws Exception {
        AppDriver app = AppDriver.loggedIn("gruAnn3");
        app.click(R.id.btn_tab_contacts).click("我的群组").untilPage(PersonalGroupListPage.class);
        app.click(R.id.tv_header_bar_rbtn).click("创建群组").untilPage(GroupDescribePage.class);
        // The quota line on the describe page must be tapped and acknowledged before
        // CreateGroupPage opens. Tapping create with no avatar picked is refused at once, so the
        // toast is read without waiting.
        app.click("当前可创建2个群组").click("我知道了").untilPage(CreateGroupPage.class).click("创建");
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());
        // No group request in the store may carry Ann's uid, which shows the refusal happened
        // before any request reached the server.
        assertTrue(app.server.store.groupRequests.values().stream().noneMatch(r -> r.optInt("uid") == app.server.store.findUser("gruAnn3", 1).optInt("uid")));
    }

    /**
     * Builds the IM payload for a text sent to the given group; the timestamp is read from the
     * wall clock, so each call yields a fresh message.
     */
    static JSONObject text(int group, String content) throws Exception {
        return new JSONObject().put("msg_type", 1).put("target_id", group).put("content_type", 1)
                .put("content", content).put("timestamp", System.currentTimeMillis());
    }

    @Test
    public void aGroupsMessagesAreCountedUntilTheMemberTurnsOnDoNotDisturb() throws Exception {
        AppDriver app = AppDriver.loggedIn("gruBen5");
        Store s = app.server.store;
        int ann = app.user("gruAnn5"), ben = app.user("gruBen5"), cat = app.user("gruCat5");
        int group = s.addGroup(1, Arrays.asList(ann, ben, cat), new JSONObject().put("group_name", "午夜开黑").put("logo_url", "")
                .put("summary", "")).getInt("group_id");
        // The badge view is looked up once from the root and reused after pages change, because it
        // belongs to MainPage's tab bar.
        TextView tabBadge = (TextView) app.root().findViewById(R.id.tv_tab_msg_count);
        AppDriver.im(ann, text(group, "在吗"));
        app.untilText("gruAnn5: 在吗").until("counted", () -> tabBadge.isShown() && "1".equals(tabBadge.getText().toString()), 10000);
        // The badge must sit above the message tab button in z-order, so it is drawn over the tab.
        assertTrue("drawn over the tab", tabBadge.getZ() > app.view(R.id.btn_tab_message).getZ());


        app.clickRow("gruAnn5: 在吗", false).untilPage(ChatPage.class).click(R.id.tv_header_bar_rbtn).untilPage(GroupInfoPage.class).untilText("午夜开黑");
        assertFalse(((CheckBox) app.view(R.id.cb_group_msg_rcv_setting)).isChecked());
        // The checkbox state is polled because the change does not show at once.
        app.click(R.id.layout_group_msg_rcv_setting).until("do not disturb", () -> ((CheckBox) app.view(R.id.cb_group_msg_rcv_setting)).isChecked(), 10000);
        while (!(app.top() instanceof MainPage)) app.back();
        AppDriver.im(ann, text(group, "人呢"));
        // A hidden badge cannot be waited for. After the second message shows in the list, the
        // test idles 500 ms to let any count update land before asserting the badge stays hidden.
        app.untilText("gruAnn5: 人呢").idle(500);
        assertFalse(tabBadge.isShown());
    }

    @Test
    public void aGameRoomsChatIsTitledWithTheRoomsNameForAMemberItReaches() throws Exception {
        AppDriver app = AppDriver.loggedIn("gruBen6");
        Store s = app.server.store;
        int ann = app.user("gruAnn6");
        // Ann creates the room with an empty people list; addRoom returns the room together with
        // the group_id of its chat group.
        JSONObject room = s.addRoom(new JSONObject().put("uid", ann).put("room_name", "黑店：周五五排").put("open", true).put("people", new JSONArray()));
        // Ben is added to that group's member list directly. This is done under the store's
        // monitor, so the change does not interleave with other code that synchronizes on the
        // store.
        synchronized (s) {
            s.groups.get(room.getInt("group_id")).add(app.user("gruBen6"));
        }
        AppDriver.im(ann, text(room.getInt("group_id"), "在吗"));
        // The chat row must show the room's name as its title, not merely arrive.
        app.untilText("gruAnn6: 在吗").untilText("黑店：周五五排");
    }
}
