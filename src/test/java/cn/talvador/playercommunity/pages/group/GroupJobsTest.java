/*
 * Drives group chats end to end: informal groups made from picked friends, and formal groups found
 * by number, joined on approval, managed, edited and dismissed, plus a request to create a group
 * that is refused and then passed. Each test seeds users, friendships or groups in the server
 * store, logs in and uses the pages, then checks the store's groupInfo, groupMembers and
 * groupRequests. Switching users within a test lets one user act and another respond. Places
 * replaces the geocoder so the location picker offers a fixed place.
 */
package cn.talvador.playercommunity.pages.group;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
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
import cn.talvador.playercommunity.pages.sns.LocationPickPage;
import cn.talvador.playercommunity.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chats of several friends and formal groups, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    /**
     * One user makes an informal group from two friends, renames it, sets a nickname, adds and
     * removes a member and leaves; the remaining members stay.
     */
    @Test
    public void twoFriendsPickedMakeAGroupThatIsRenamedNamesMeGainsAndLosesAMemberAndIsLeft() throws Exception {
        AppDriver.befriend("grpAnn1", "grpBob1");
        AppDriver.befriend("grpAnn1", "grpCat1");
        AppDriver.befriend("grpAnn1", "grpDan1");
        AppDriver app = AppDriver.loggedIn("grpAnn1");
        Store s = app.server.store;
        int bob = app.user("grpBob1"), cat = app.user("grpCat1"), dan = app.user("grpDan1");
        app.click(R.id.ibt_right).untilPage(ContactSelectListPage.class).untilText("grpCat1");
        app.clickRow("grpBob1", false).clickRow("grpCat1", false).click("确定(2)").untilPage(ChatPage.class).untilText("grpBob1、grpCat1");
        // The new group is the one in the store that has Cat as a member.
        int group = s.groupInfo.keySet().stream().filter(id -> s.groupMembers(id).contains(cat)).findFirst().get();

        app.click(R.id.tv_header_bar_rbtn).untilPage(GroupInfoPage.class).untilText("grpCat1");
        app.click(R.id.layout_group_name).untilPage(TextUpdateCommonPage.class).type(R.id.ed_content, "周末开黑").click("保存");
        app.untilPage(GroupInfoPage.class).untilText("周末开黑");
        assertEquals("周末开黑", s.groupInfo.get(group).optString("group_name"));
        app.click(R.id.layout_my_group_nickname).untilPage(TextUpdateCommonPage.class).type(R.id.ed_content, "安妮").click("保存");
        app.untilPage(GroupInfoPage.class).untilText("安妮");
        // Nicknames are stored under the member's uid as a string.
        assertEquals("安妮", s.groupInfo.get(group).getJSONObject("nicknames").getString(String.valueOf(app.user("grpAnn1"))));

        // The add cell picks more friends; the members are locked in the picker.
        GridView members = (GridView) app.view(R.id.gv_temp_group_portrait);
        // The last grid cell is the add cell; tapping it opens the friend picker.
        members.performItemClick(null, members.getCount() - 1, 0);
        // Bob is already a member, so tapping his row leaves the count at 0.
        app.untilPage(ContactSelectListPage.class).untilText("grpDan1").clickRow("grpBob1", false).untilText("确定(0)");
        app.clickRow("grpDan1", false).click("确定(1)").untilPage(GroupInfoPage.class).untilText("grpDan1");
        assertTrue(s.groupMembers(group).contains(dan));

        members = (GridView) app.view(R.id.gv_temp_group_portrait);
        for (int i = 0; i < members.getCount(); i++) {
            if (((JSONObject) members.getItemAtPosition(i)).optInt("uid") == cat) {
                // The long-click listener is called directly for Cat's cell, found by the uid of
                // the item at each position.
                members.getOnItemLongClickListener().onItemLongClick(members, members.getChildAt(i), i, i);
            }
        }
        app.click("确定").until("removed", () -> app.find("grpCat1") == null, 10000);
        assertFalse(s.groupMembers(group).contains(cat));

        app.click(R.id.btn_logout_temp_group).click("确认").untilPage(MainPage.class);
        // After Ann leaves, Bob and Dan remain, in that order.
        assertEquals(Arrays.asList(bob, dan), s.groupMembers(group));
    }

    /**
     * A formal group is found by its number and joined on the owner's approval; the member is then
     * made admin and revoked, removed, and the group dismissed.
     */
    @Test
    public void aGroupFoundByNumberIsJoinedOnTheOwnersAgreementThenItsMemberIsMadeAdminAndNoLongerRemovedAndTheGroupDismissed() throws Exception {
        AppDriver app = AppDriver.loggedIn("fgBen1");
        Store s = app.server.store;
        int ann = app.user("fgAnn1"), ben = app.user("fgBen1");
        int group = s.addGroup(2, Arrays.asList(ann), new JSONObject().put("group_name", "夜猫子开黑").put("logo_url", "")
                .put("summary", "每晚十点").put("location_desc", "体育中心").put("longitude", 113.3).put("latitude", 23.1)).getInt("group_id");
        app.click(R.id.btn_tab_contacts).click("我的群组").untilPage(PersonalGroupListPage.class);
        app.click(R.id.tv_header_bar_rbtn).click("通过群组号添加").untilPage(SearchFriendPage.class);
        // The search is by the group's id from the store.
        app.type(R.id.et_search, String.valueOf(group)).click(R.id.layout_search_result).untilPage(GroupInfoPage2.class).untilText("夜猫子开黑");
        app.click(R.id.btn_group_join).untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "想一起玩").click("申请");
        app.until("applied", () -> "申请成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        app.switchUser("fgAnn1");
        // The "1" marks a pending notice for the owner.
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
        // The new admin is the first entry of the group's admins array.
        assertEquals(ben, s.groupInfo.get(group).getJSONArray("admins").getInt(0));
        app.click("撤销").click("确定").until("no longer admin", () -> s.groupInfo.get(group).optJSONArray("admins").length() == 0, 10000);
        app.untilText("设置");
        app.click("完成").click("管理").click("移除群组成员").click("移除").click("确定").until("removed", () -> app.find("fgBen1") == null, 10000);
        assertFalse(s.groupMembers(group).contains(ben));

        // With one member left, the owner dismisses the group and its id leaves groupInfo.
        app.click("完成").back().untilPage(GroupInfoPage2.class).untilText("1 人").click(R.id.tv_header_bar_rbtn).click("解散该群");
        app.until("dismissed", () -> !s.groupInfo.containsKey(group), 10000);
    }

    @Test
    public void theOwnerEditsTheSummaryAndAddsAPhotoToTheAlbumAndAMemberSetsANicknameMutesFindsAMemberAndQuits() throws Exception {
        AppDriver app = AppDriver.loggedIn("fmAnn1");
        Store s = app.server.store;
        int ann = app.user("fmAnn1"), ben = app.user("fmBen1"), cat = app.user("fmCat1");
        int group = s.addGroup(2, Arrays.asList(ann, ben, cat), new JSONObject().put("group_name", "午休开黑").put("logo_url", "")
                .put("summary", "中午一把")).getInt("group_id");
        app.click(R.id.btn_tab_contacts).click("我的群组").clickRow("午休开黑", false).untilPage(ChatPage.class);
        app.click(R.id.tv_header_bar_rbtn).untilPage(GroupInfoPage2.class).untilText("3 人");
        app.click(R.id.layout_group_summary).untilPage(TextUpdateCommonPage.class).type(R.id.ed_content, "中午一把，不见不散").click("保存");
        app.untilPage(GroupInfoPage2.class).until("saved", () -> "中午一把，不见不散".equals(s.groupInfo.get(group).optString("summary")), 10000);
        GridView album = (GridView) app.view(R.id.gv_photo_album);
        album.performItemClick(null, 0, 0);
        // The album grid count reaching 2 marks the uploaded photo.
        app.click("相 册").answerPhotoPick().until("photo uploaded", () -> album.getCount() == 2, 10000);
        app.back().untilPage(ChatPage.class).until("album saved", () -> s.groupInfo.get(group).optJSONArray("pics").length() == 1, 10000);
        // The first album picture's url becomes the group's logo_url.
        assertEquals(s.groupInfo.get(group).getJSONArray("pics").getJSONObject(0).getString("url"), s.groupInfo.get(group).getString("logo_url"));

        while (!(app.top() instanceof MainPage)) app.back();
        app.switchUser("fmBen1").click(R.id.btn_tab_contacts).click("我的群组").clickRow("午休开黑", false).untilPage(ChatPage.class);
        app.click(R.id.tv_header_bar_rbtn).untilPage(GroupInfoPage2.class).untilText("中午一把，不见不散");
        app.click(R.id.layout_my_group_nickname).untilPage(TextUpdateCommonPage.class).type(R.id.ed_content, "小本").click("保存");
        app.untilPage(GroupInfoPage2.class).untilText("小本");
        assertEquals("小本", s.groupInfo.get(group).getJSONObject("nicknames").getString(String.valueOf(ben)));
        app.click(R.id.layout_group_msg_rcv_setting).until("muted", () -> app.top() instanceof GroupInfoPage2
                && ((CheckBox) app.view(R.id.cb_group_msg_rcv_setting)).isChecked(), 10000);
        // Muting is stored as 1 under the member's uid in the group's settings.
        assertEquals(1, s.groupInfo.get(group).getJSONObject("settings").getInt(String.valueOf(ben)));

        app.click(R.id.layout_group_total_user).untilPage(GroupMemberPage.class).untilText("fmCat1");
        // Searching "Cat" hides Ann and keeps Cat.
        app.type(R.id.et_search, "Cat").until("found", () -> app.find("fmAnn1") == null && app.find("fmCat1") != null, 10000);
        app.back().untilPage(GroupInfoPage2.class).click(R.id.tv_header_bar_rbtn).click("退出该群");
        app.until("left", () -> !s.groupMembers(group).contains(ben), 10000);
    }

    /** The device's geocoder: answers with the places nearby that a test gives it. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, so it outlives a test; the test using it sets it before the geocoder is asked.
         */
        static List<Address> nearby = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Returns the same list whatever the coordinates and max.
            return nearby;
        }
    }

    /**
     * A request to create a group is submitted with avatar, name, place and summary, refused with
     * a reason, edited, submitted again and passed.
     */
    @Test
    @Config(shadows = Places.class)
    public void aRequestToCreateAGroupIsRefusedMendedAndPassed() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Permission and a last known fix are set so the location picker has a position to look
        // up.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location("gps");
        fix.setLatitude(23.13);
        fix.setLongitude(113.32);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", fix);
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("体育中心");
        place.setLatitude(23.14);
        place.setLongitude(113.33);
        // The geocoder offers a single place nearby, which the picker then lists.
        Places.nearby = Arrays.asList(place);

        AppDriver app = AppDriver.loggedIn("cgAnn1");
        Store s = app.server.store;
        int ann = app.user("cgAnn1");
        app.click(R.id.btn_tab_contacts).click("我的群组").untilPage(PersonalGroupListPage.class);
        app.click(R.id.tv_header_bar_rbtn).click("创建群组").untilPage(GroupDescribePage.class);
        // The describe page shows the user's create quota before the form.
        app.click("当前可创建2个群组").click("我知道了").untilPage(CreateGroupPage.class);
        CreateGroupPage form = (CreateGroupPage) app.top();
        app.click(R.id.iv_group_avatar).click("相册").answerPhotoPick().until("avatar uploaded", () -> form.logoUrl != null, 10000);
        app.click(R.id.tv_group_name).untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "城南开黑群").click("保存");
        app.untilPage(CreateGroupPage.class).click(R.id.tv_group_place).untilPage(LocationPickPage.class).clickRow("体育中心", false);
        app.untilPage(CreateGroupPage.class).click(R.id.tv_group_recommend).untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "周末约战").click("保存");
        app.untilPage(CreateGroupPage.class).click("创建").click("确认").untilPage(PersonalGroupListPage.class).untilText("审核中");
        // Starts from any request and then takes the one whose uid is Ann's, because other
        // requests may already be in the store.
        JSONObject request = s.groupRequests.values().iterator().next();
        for (JSONObject r : s.groupRequests.values()) if (r.optInt("uid") == ann) request = r;
        assertEquals("体育中心", request.optString("location_desc"));
        assertEquals(form.logoUrl, request.optString("group_logo_url"));

        // Refusing with a reason makes the list show "未通过" and the edit page show the reason.
        s.reviewGroupRequest(request.getLong("request_id"), false, "群名称请写明地区");
        app.back().click("我的群组").untilText("未通过").clickRow("城南开黑群", false).untilPage(GroupUpdatePage.class).untilText("群名称请写明地区");
        app.click(R.id.layout_group_name).untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "广州城南开黑群").click("保存");
        app.untilPage(GroupUpdatePage.class).click("保存").click("确认").untilPage(PersonalGroupListPage.class).untilText("审核中");
        // The edit updates this same request, not a new one.
        assertEquals("广州城南开黑群", request.optString("group_name"));

        // Passing the request makes the user the owner of a group with the new name.
        s.reviewGroupRequest(request.getLong("request_id"), true, "");
        app.back().click("我的群组").untilText("群主");
        assertNotNull(app.find("广州城南开黑群"));
    }
}
