package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.pages.personal.RoleListPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The game lobby's jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class GameLobbyJobsTest {
    /** A bound LoL role of the user, as the game role binding leaves it; returns it. */
    static JSONObject role(String user, String name, int serverPart, int auth, int fightScore) throws Exception {
        AppDriver app = new AppDriver();
        return app.server.store.addRole(new JSONObject().put("uid", app.user(user)).put("game_id", 1).put("role_name", name)
                .put("server_part_id", serverPart).put("server_part_name", serverPart == 101 ? "电信一区" : "电信二区")
                .put("auth_status", auth).put("fight_score", fightScore).put("role_icon", ""));
    }

    /** The lobby, constructed and shown as its code allows (no page of the app opens it). */
    static AppDriver lobby(AppDriver app) {
        new GameLobbyPage2((PageActivity) app.activity()).a(null, true);
        return app.idle(300);
    }

    /** Opens the lobby assistant's chat and taps its card with this title. */
    static AppDriver card(AppDriver app, String title) {
        app.click("消息").clickRow("开黑助手", false).untilPage(ChatPage.class).untilText(title);
        View v = app.find(title);
        while (v.getId() != R.id.layout_message_container) v = (View) v.getParent();
        v.performClick();
        return app.idle(300);
    }

    @Test
    public void atLoginTheCacheLoadsRolesAndServerPartsAndKeepsTheChosenRoleInItsEncryptedFile() throws Exception {
        long roleId = role("lobbyK1", "流浪法师", 102, 1, 900).getLong("role_id");
        AppDriver app = AppDriver.loggedIn("lobbyK1");
        GameLobbyCache cache = GameLobbyCache.getInstance();
        app.until("roles and server parts", () -> cache.getRoom(roleId) != null && "安卓1服".equals(cache.getServerName(201)), 10000);
        assertEquals("电信二区", cache.getServerName(102));
        lobby(app).untilPage(RoleListPage.class).clickRow("流浪法师", false).untilText("我要开黑");
        Field dir = GameLobbyCache.class.getDeclaredField("cacheFile");
        dir.setAccessible(true);
        File file = new File(dir.get(cache) + "/game_lobby_cache" + app.user("lobbyK1"));
        app.until("saved", file::exists, 5000);
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertFalse(new String(bytes, "utf-8").contains("last_focus"));
        LibTalvador.decrypt(bytes);
        assertEquals(1, new JSONObject(new JSONObject(new String(bytes, "utf-8")).getString("" + roleId)).getInt("last_focus"));

        app.switchUser("lobbyK2").switchUser("lobbyK1");
        app.until("restored", () -> cache.getCurrentRoom() != null && cache.getCurrentRoom().getRoleId() == roleId, 10000);
        lobby(app).untilText("流浪法师");
        assertTrue(app.top() instanceof GameLobbyPage2);
    }

    @Test
    public void aRoomIsCreatedWithItsModePositionsAndNameAndShowsAsMyRoomAndInTheList() throws Exception {
        role("lobbyC1", "德玛", 101, 1, 1500);
        AppDriver app = lobby(AppDriver.loggedIn("lobbyC1")).clickRow("德玛", false).untilText("我要开黑");
        app.click(R.id.layout_lobby_header).untilPage(CreateRoomPage.class).click("同服排位").click("中单").click("辅助");
        app.click(R.id.layout_room_name).untilPage(UpdateRoomNamePage.class).type(R.id.ed_content, "  ").click("确定");
        assertEquals("店名不允许为空", ShadowToast.getTextOfLatestToast());
        app.click("上分车队").click("确定").untilText("黑店：上分车队").click("创建").untilPage(GameLobbyPage2.class);
        app.untilText("我的房间").untilText("同服排位");
        JSONObject room = app.server.store.rooms.values().stream().filter(r -> r.optString("room_name").equals("黑店：上分车队")).findFirst().get();
        assertEquals(202, room.getInt("room_tag"));
        assertEquals(9, room.getInt("hero_pos"));
        assertEquals(1000, room.getInt("min_fight_score"));
    }

    @Test
    public void aFriendInvitedAsksToJoinIsAdmittedThenKickedAndTheCreatorQuits() throws Exception {
        role("lobbyA3", "疾风剑客", 101, 1, 1200);
        role("lobbyB3", "暗夜猎手", 101, 0, 900);
        AppDriver host = new AppDriver();
        host.server.store.follow(host.user("lobbyA3"), host.user("lobbyB3"), true);
        host.server.store.follow(host.user("lobbyB3"), host.user("lobbyA3"), true);
        AppDriver app = lobby(AppDriver.loggedIn("lobbyA3")).clickRow("疾风剑客", false).untilText("我要开黑");
        app.click(R.id.layout_lobby_header).click("中单").click("创建").untilText("我的房间").click(R.id.layout_lobby_header);
        app.untilPage(GameRoomPage.class).click("邀请好友").clickRow("lobbyB3", false).click("确定(1)");
        app.until("invited", () -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        app.click("房间聊天").untilPage(ChatPage.class);

        app.switchUser("lobbyB3");
        card(app, "开黑邀请").untilPage(GameRoomPage.class).untilText("参加").click("参加").click("申请");
        app.until("applied", () -> "申请已发送，请等待队长通过".equals(ShadowToast.getTextOfLatestToast()), 5000);
        app.untilText("已申请");

        app.switchUser("lobbyA3");
        card(app, "入店申请").untilPage(RoomCandidatePage.class).untilText("暗夜猎手").click("同意");
        app.click(R.id.layout_candidate_room_header).untilPage(GameRoomPage.class).untilText("暗夜猎手");
        View row = app.find("暗夜猎手");
        while (row.getId() != R.id.layout_game_room_item_role_info) row = (View) row.getParent();
        row.performLongClick();
        app.click("踢出").until("kicked", () -> app.find("暗夜猎手") == null, 5000);
        app.click("退出").click("退出").untilPage(RoomCandidatePage.class);
        lobby(app).untilText("我要开黑");
        assertNull(app.find("黑店：疾风剑客"));
    }
}
