package cn.talvador.playercommunity.pages.group;

import android.widget.GridView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.pages.common.TextUpdateCommonPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        assertEquals(java.util.Arrays.asList(bob), s.groupMembers(group));
    }
}
