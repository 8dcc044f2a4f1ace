package cn.talvador.playercommunity.pages.group;

import android.view.View;
import android.widget.GridView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.pages.common.SearchFriendPage;
import cn.talvador.playercommunity.pages.common.TextUpdateCommonPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.pages.personal.GroupNoticePage;
import cn.talvador.playercommunity.pages.personal.PersonalGroupListPage;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;
import cn.talvador.playercommunity.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chats of several friends and formal groups, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    @Test
    public void twoFriendsPickedMakeAGroupThatIsRenamedLosesAMemberAndIsLeft() throws Exception {
        AppDriver.befriend("grpAnn1", "grpBob1");
        AppDriver.befriend("grpAnn1", "grpCat1");
        AppDriver app = AppDriver.loggedIn("grpAnn1");
        Store s = app.server.store;
        int ann = app.user("grpAnn1"), bob = app.user("grpBob1"), cat = app.user("grpCat1");
        app.clickOnScreen(R.id.ibt_right).untilPage(ContactSelectListPage.class).untilText("grpCat1");
        app.clickRow("grpBob1", false).clickRow("grpCat1", false).click("确定(2)").untilPage(ChatPage.class).untilText("grpBob1、grpCat1");
        int group = s.groupInfo.keySet().stream().filter(id -> s.groupMembers(id).contains(cat)).findFirst().get();

        app.click(R.id.tv_header_bar_rbtn).untilPage(GroupInfoPage.class).untilText("grpCat1");
        app.click(R.id.layout_group_name).untilPage(TextUpdateCommonPage.class).type(R.id.ed_content, "周末开黑").click("保存");
        app.untilPage(GroupInfoPage.class).untilText("周末开黑");
        assertEquals("周末开黑", s.groupInfo.get(group).optString("group_name"));

        GridView members = (GridView) app.view(R.id.gv_temp_group_portrait);
        for (int i = 0; i < members.getCount(); i++) {
            if (((JSONObject) members.getItemAtPosition(i)).optInt("uid") == cat) {
                members.getOnItemLongClickListener().onItemLongClick(members, members.getChildAt(i), i, i);
            }
        }
        app.click("确定").until("removed", () -> app.find("grpCat1") == null, 10000);
        assertFalse(s.groupMembers(group).contains(cat));

        app.click(R.id.btn_logout_temp_group).click("确认").untilPage(MainPage.class);
        assertEquals(Arrays.asList(bob), s.groupMembers(group));
    }

    @Test
    public void aGroupFoundByNumberIsJoinedOnTheOwnersAgreementThenItsMemberIsMadeAdminRemovedAndTheGroupDismissed() throws Exception {
        AppDriver app = AppDriver.loggedIn("fgBen1");
        Store s = app.server.store;
        int ann = app.user("fgAnn1"), ben = app.user("fgBen1");
        int group = s.addGroup(2, Arrays.asList(ann), new JSONObject().put("group_name", "夜猫子开黑").put("logo_url", "")
                .put("summary", "每晚十点").put("location_desc", "体育中心").put("longitude", 113.3).put("latitude", 23.1)).getInt("group_id");
        app.click(R.id.btn_tab_contacts).click("我的群组").untilPage(PersonalGroupListPage.class);
        app.click(R.id.tv_header_bar_rbtn).click("通过群组号添加").untilPage(SearchFriendPage.class);
        app.type(R.id.et_search, String.valueOf(group)).click(R.id.layout_search_result).untilPage(GroupInfoPage2.class).untilText("夜猫子开黑");
        app.click(R.id.btn_group_join).untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "想一起玩").click("申请");
        app.until("applied", () -> "申请成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        app.switchUser("fgAnn1");
        app.click(R.id.btn_tab_contacts).click("我的群组").untilPage(PersonalGroupListPage.class).untilText("1");
        View header = app.find("群组助手");
        while (!header.hasOnClickListeners()) header = (View) header.getParent();
        header.performClick();
        app.untilPage(GroupNoticePage.class).untilText("理由：想一起玩").click("同意").untilText("已同意");
        assertTrue(s.groupMembers(group).contains(ben));

        app.back().untilPage(PersonalGroupListPage.class).clickRow("夜猫子开黑", false).untilPage(ChatPage.class);
        app.click(R.id.tv_header_bar_rbtn).untilPage(GroupInfoPage2.class).untilText("2 人");
        app.click(R.id.layout_group_total_user).untilPage(GroupMemberPage.class).untilText("fgBen1");
        app.click("管理").click("设置群组管理员").click("设置").untilText("撤销");
        assertEquals(ben, s.groupInfo.get(group).getJSONArray("admins").getInt(0));
        app.click("完成").click("管理").click("移除群组成员").click("移除").click("确定").until("removed", () -> app.find("fgBen1") == null, 10000);
        assertFalse(s.groupMembers(group).contains(ben));

        app.click("完成").back().untilPage(GroupInfoPage2.class).click(R.id.tv_header_bar_rbtn).click("解散该群");
        app.until("dismissed", () -> !s.groupInfo.containsKey(group), 10000);
    }
}
