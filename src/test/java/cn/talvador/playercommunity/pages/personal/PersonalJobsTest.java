package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The jobs of the 我 tab, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {
    @Test
    public void bindsRolesOfAGameAndUnbindsOneKeepingTheLast() throws Exception {
        AppDriver app = AppDriver.loggedIn("roleA1");
        app.click("我").click(R.id.tv_role_info).untilPage(RoleListPage.class);
        bind(app, "英雄联盟", "电信二区", "暗夜猎手");
        app.clickRow("暗夜猎手", true);
        assertEquals("至少要保留一个角色，无法删除", ShadowToast.getTextOfLatestToast());
        bind(app, "刀塔传奇", "安卓1服", "剑圣");
        List<JSONObject> roles = app.server.store.rolesOf(app.user("roleA1"));
        assertEquals("电信二区", roles.get(0).getString("server_part_name"));
        assertEquals(2, roles.get(1).getInt("game_id"));
        app.clickRow("暗夜猎手", true).click("删除").until("unbound", () -> app.find("暗夜猎手") == null, 5000);
        assertEquals("剑圣", app.server.store.rolesOf(app.user("roleA1")).get(0).getString("role_name"));
    }

    private static void bind(AppDriver app, String game, String serverPart, String role) {
        app.click("添加角色").untilPage(GameChoosePage.class).clickRow(game, false).untilPage(BindGameRolePage.class);
        app.click(R.id.tv_server_part).click(serverPart).type(R.id.et_role_name, role).click("绑定");
        app.untilPage(RoleListPage.class).untilText(role);
    }
}
