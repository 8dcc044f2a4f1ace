/*
 * Drives the game lobby end to end: role binding, room creation, invitations and join requests,
 * teammate evaluation, team records, hero choice and role authentication. The static helpers write
 * seed data into the server store through a fresh AppDriver, and a later AppDriver.loggedIn sees
 * those roles and rooms, so seeding must come before login. lobby opens GameLobbyPage2 directly,
 * and card reaches notifications through the lobby assistant's chat. Users switch inside one test
 * to act as both sides of an exchange. The tall screen qualifier keeps all room members' rows laid
 * out at once.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.cr.BridgeHolder;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.ui.UiHost;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.pages.personal.RoleListPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game lobby's jobs, each from the app's start, on a screen tall enough for a room's members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")
public class GameLobbyJobsTest {
    /** A bound LoL role of the user, as the game role binding leaves it; returns it. */
    static JSONObject role(String user, String name, int serverPart, int auth, int fightScore) throws Exception {
        // A throwaway driver only reaches the store; the role keeps uid, game 1, the given
        // auth_status and fight_score, and an empty role_icon.
        AppDriver app = new AppDriver();
        return app.server.store.addRole(new JSONObject().put("uid", app.user(user)).put("game_id", 1).put("role_name", name)
                .put("server_part_id", serverPart).put("server_part_name", serverPart == 101 ? "电信一区" : "电信二区")
                .put("auth_status", auth).put("fight_score", fightScore).put("role_icon", ""));
    }

    /** The lobby, constructed and shown as its code allows (no page of the app opens it). */
    static AppDriver lobby(AppDriver app) {
        // Constructed and shown at once; the 300 ms idle lets its first load start so callers can
        // chain waits.
        new GameLobbyPage2((PageActivity) app.activity()).a(null, true);
        return app.idle(300);
    }

    /** Waits in real time, the app's clock standing still, for the toast of the auth result the game's server sends. */
    static void awaitToast(String text) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 seconds, idling the main looper each round so a
        // result posted from outside the looper can show its toast.
        for (int i = 0; i < 400 && !ShadowToast.showedToast(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with the expected text as the message if the toast never appeared.
        assertTrue(text, ShadowToast.showedToast(text));
    }

    /** Back on the main page, opens the lobby assistant's chat and taps its card with this title. */
    static AppDriver card(AppDriver app, String title) {
        ((PageActivity) app.activity()).a().a(MainPage.class, false);
        // The title is waited for in the chat before the card is searched for.
        app.click("消息").clickRow("开黑助手", false).untilPage(ChatPage.class).untilText(title);
        // Walks up from the title to the message container, the view whose click opens the card's
        // target page.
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
        // Waits for both the role's room entry and a server name that this user's roles never
        // mention, which shows that the server part list itself was loaded.
        app.until("roles and server parts", () -> cache.getRoom(roleId) != null && "安卓1服".equals(cache.getServerName(201)), 10000);
        assertEquals("电信二区", cache.getServerName(102));
        lobby(app).untilPage(RoleListPage.class).clickRow("流浪法师", false).untilText("我要开黑");
        // cacheFile holds the directory; the file name is "game_lobby_cache" followed by the uid.
        Field dir = GameLobbyCache.class.getDeclaredField("cacheFile");
        dir.setAccessible(true);
        File file = new File(dir.get(cache) + "/game_lobby_cache" + app.user("lobbyK1"));
        app.until("saved", file::exists, 5000);
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The plain bytes must not contain the key, so the file is not stored as plain JSON.
        assertFalse(new String(bytes, "utf-8").contains("last_focus"));
        // decrypt works on the array in place; the bytes are then parsed as JSON.
        LibTalvador.decrypt(bytes);
        // The top level maps the role id, as a string, to a JSON string that holds last_focus 1
        // for the chosen role.
        assertEquals(1, new JSONObject(new JSONObject(new String(bytes, "utf-8")).getString("" + roleId)).getInt("last_focus"));

        // Logging in as another user and back rebuilds the cache from the file.
        app.switchUser("lobbyK2").switchUser("lobbyK1");
        app.until("restored", () -> cache.getCurrentRoom() != null && cache.getCurrentRoom().getRoleId() == roleId, 10000);
        // With the current room restored, the lobby opens straight on it instead of the role list.
        lobby(app).untilText("流浪法师");
        assertTrue(app.top() instanceof GameLobbyPage2);
    }

    @Test
    public void aRoomIsCreatedWithItsModePositionsAndNameAndShowsAsMyRoomAndInTheList() throws Exception {
        role("lobbyC1", "德玛", 101, 1, 1500);
        AppDriver app = lobby(AppDriver.loggedIn("lobbyC1")).clickRow("德玛", false).untilText("我要开黑");
        app.click(R.id.layout_lobby_header).untilPage(CreateRoomPage.class).click("同服排位").click("中单").click("辅助");
        // A name of only spaces is refused with the empty-name toast.
        app.click(R.id.layout_room_name).untilPage(UpdateRoomNamePage.class).type(R.id.ed_content, "  ").click("确定");
        assertEquals("店名不允许为空", ShadowToast.getTextOfLatestToast());
        // The name the user picked is shown and saved with the "黑店：" prefix.
        app.click("上分车队").click("确定").untilText("黑店：上分车队").click("创建").untilPage(GameLobbyPage2.class);
        app.untilText("我的房间").untilText("同服排位");
        JSONObject room = app.server.store.rooms.values().stream().filter(r -> r.optString("room_name").equals("黑店：上分车队")).findFirst().get();
        // The chosen mode and the two positions end up as room_tag 202 and hero_pos 9; the role's
        // 1500 fight score goes with min_fight_score 1000.
        assertEquals(202, room.getInt("room_tag"));
        assertEquals(9, room.getInt("hero_pos"));
        assertEquals(1000, room.getInt("min_fight_score"));
    }

    @Test
    public void aFriendInvitedAsksToJoinIsAdmittedThenKickedAndTheCreatorQuits() throws Exception {
        role("lobbyA3", "疾风剑客", 101, 1, 1200);
        role("lobbyB3", "暗夜猎手", 101, 0, 900);
        AppDriver host = new AppDriver();
        // Each user follows the other, so B counts as A's friend in the invite picker.
        host.server.store.follow(host.user("lobbyA3"), host.user("lobbyB3"), true);
        host.server.store.follow(host.user("lobbyB3"), host.user("lobbyA3"), true);
        AppDriver app = lobby(AppDriver.loggedIn("lobbyA3")).clickRow("疾风剑客", false).untilText("我要开黑");
        app.click(R.id.layout_lobby_header).click("中单").click("创建").untilText("我的房间").click(R.id.layout_lobby_header);
        app.untilPage(GameRoomPage.class).click("邀请好友").clickRow("lobbyB3", false).click("确定(1)");
        app.until("invited", () -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The room chat is visited and left through its header button, returning to the room
        // before the user switch.
        app.click("房间聊天").untilPage(ChatPage.class).idle(500).click(R.id.tv_header_bar_rbtn).untilPage(GameRoomPage.class).untilText("疾风剑客");

        app.switchUser("lobbyB3");
        // B's first "参加" asks for a role, and the role list opens; after the role is chosen, "参加"
        // and "申请" send the request.
        card(app, "开黑邀请").untilPage(GameRoomPage.class).untilText("参加").click("参加").untilPage(RoleListPage.class);
        app.clickRow("暗夜猎手", false).untilPage(GameRoomPage.class).click("参加").click("申请");
        app.until("applied", () -> "申请已发送，请等待队长通过".equals(ShadowToast.getTextOfLatestToast()), 5000);
        app.untilText("已申请");

        app.switchUser("lobbyA3");
        // A's approval card opens the candidate list; after agreeing, the room header leads back
        // into the room with B in it.
        card(app, "入店申请").untilPage(RoomCandidatePage.class).untilText("暗夜猎手").click("同意").untilPage(RoomCandidatePage.class);
        app.click(R.id.layout_candidate_room_header).untilPage(GameRoomPage.class).untilText("暗夜猎手");
        View row = app.find("暗夜猎手");
        while (row.getId() != R.id.layout_game_room_item_role_info) row = (View) row.getParent();
        // The kick option only appears on a long press of the member's role-info row, so the test
        // walks up to that row first.
        row.performLongClick();
        app.click("踢出").until("kicked", () -> app.find("暗夜猎手") == null, 5000);
        // "退出" is tapped twice: once to start leaving and once to confirm.
        app.click("退出").click("退出").untilPage(RoomCandidatePage.class);
        lobby(app).untilText("我要开黑");
        // Once the creator has left, the room no longer shows in the lobby.
        assertNull(app.find("黑店：疾风剑客"));
    }

    /** A room of the creator's role, started an hour ago, that the partner's role joined. */
    static JSONObject playedRoom(String name, JSONObject creator, JSONObject partner) throws Exception {
        // Start an hour ago and end two hours ahead means the room is running; the creator is in
        // state 0 and the partner in state 2, with room_tag 105 and hero_pos 31.
        AppDriver host = new AppDriver();
        long now = System.currentTimeMillis();
        JSONObject room = host.server.store.addRoom(new JSONObject().put("uid", creator.getInt("uid")).put("room_name", name)
                .put("room_tag", 105).put("min_fight_score", 0).put("start_time", now - 3600000).put("end_time", now + 7200000)
                .put("hero_pos", 31).put("server_part_id", 101).put("open", true).put("people", new org.json.JSONArray()
                        .put(new JSONObject().put("uid", creator.getInt("uid")).put("role_id", creator.getLong("role_id")).put("hero_pos", 16).put("state", 0))
                        .put(new JSONObject().put("uid", partner.getInt("uid")).put("role_id", partner.getLong("role_id")).put("hero_pos", 1).put("state", 2))));
        // The partner is also added to the room's chat group, found by the group_id that addRoom
        // returned.
        host.server.store.groups.get(room.getInt("group_id")).add(partner.getInt("uid"));
        return room;
    }

    @Test
    public void aTeammateOfAPlayedRoomIsEvaluatedAndTheImpressionShowsIt() throws Exception {
        JSONObject mine = role("lobbyE1", "寒冰", 101, 1, 1300);
        playedRoom("黑店：周五五排", mine, role("lobbyE2", "蛮王", 101, 1, 1100));
        AppDriver app = lobby(AppDriver.loggedIn("lobbyE1")).clickRow("寒冰", false).untilText("我的房间");
        app.click(R.id.layout_lobby_header).untilPage(GameRoomPage.class).click("请求比赛评价");
        // The request only gets a toast; the evaluation card arrives later in the assistant's
        // chat.
        app.until("asked", () -> "正在获取lol比赛数据，稍后请留意开黑助手的评价通知".equals(ShadowToast.getTextOfLatestToast()), 5000);
        card(app, "评价队友").untilPage(TeammateEvaluateListPage.class).untilText("黑店：周五五排");
        View row = app.find("黑店：周五五排");
        while (!(row.getTag() instanceof Integer)) row = (View) row.getParent();
        row.performClick();
        app.untilPage(TeammateEvaluateDetailPage.class).untilText("蛮王").click("提交");
        // Submitting with no tag chosen is refused.
        assertEquals("态度评价不能为空哟", ShadowToast.getTextOfLatestToast());
        app.click("配合默契").click("心态好").click("提交").untilText("已评价");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // After submitting, the chosen tag stays checked and the other tags are disabled.
        assertTrue(((CheckBox) app.find("配合默契")).isChecked());
        assertFalse(app.find("心态好").isEnabled());
        app.back().until("evaluated", () -> app.find("黑店：周五五排") != null && app.texts().stream().anyMatch(t -> t.startsWith("已评价：")), 5000);

        // One evaluation with both tags shows as 100 percent favourable.
        lobby(app).click(R.id.layout_lobby_header).untilPage(GameRoomPage.class).untilText("1次评价, 好评度100.0%");
        View impress = app.find("1次评价, 好评度100.0%");
        while (impress.getId() != R.id.layout_game_room_item_teammate_impress) impress = (View) impress.getParent();
        impress.performClick();
        app.untilPage(TeammateImpressPage.class).untilText("配合默契 ×1").untilText("心态好 ×1");
    }

    @Test
    public void submitStaysUsableWhileATeammateOfTheRoomIsNotEvaluatedYet() throws Exception {
        JSONObject mine = role("lobbyS1", "寒冰", 101, 1, 1300);
        JSONObject room = playedRoom("黑店：周六五排", mine, role("lobbyS2", "蛮王", 101, 1, 1100));
        JSONObject last = role("lobbyS3", "盖伦", 101, 1, 1200);
        // A third member is appended to the room's people list and its chat group, so the detail
        // page lists two teammates.
        room.getJSONArray("people").put(new JSONObject().put("uid", last.getInt("uid")).put("role_id", last.getLong("role_id")).put("hero_pos", 2).put("state", 2));
        new AppDriver().server.store.groups.get(room.getInt("group_id")).add(last.getInt("uid"));
        AppDriver app = lobby(AppDriver.loggedIn("lobbyS1")).clickRow("寒冰", false).untilText("我的房间");
        app.click(R.id.layout_lobby_header).untilPage(GameRoomPage.class).click("请求比赛评价");
        card(app, "评价队友").untilPage(TeammateEvaluateListPage.class).untilText("黑店：周六五排");
        View row = app.find("黑店：周六五排");
        while (!(row.getTag() instanceof Integer)) row = (View) row.getParent();
        row.performClick();
        app.untilPage(TeammateEvaluateDetailPage.class).untilText("盖伦");
        // The last row is evaluated first; the other teammate is still to be evaluated.
        app.tap(tagOf(app, "盖伦", "配合默契")).click("提交").untilText("已评价");
        // Still enabled because 蛮王 has not been evaluated.
        assertTrue(app.find("提交").isEnabled());
        // Once the second teammate is evaluated, the button is disabled.
        app.tap(tagOf(app, "蛮王", "心态好")).click("提交").until("both evaluated", () -> !app.find("提交").isEnabled(), 5000);
    }

    /** The tag box with this text in the row of the teammate with this name. */
    static View tagOf(AppDriver app, String name, String tag) {
        // Climbing to the list row limits the text search to this teammate's tags; the first
        // matching view is returned.
        View row = app.find(name);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        java.util.ArrayList<View> boxes = new java.util.ArrayList<>();
        row.findViewsWithText(boxes, tag, View.FIND_VIEWS_WITH_TEXT);
        return boxes.get(0);
    }

    @Test
    public void teamRecordsOpenTheirRoomsAndTheHeroChooserPicksHeroes() throws Exception {
        JSONObject mine = role("lobbyT1", "卡牌", 101, 1, 1000);
        playedRoom("黑店：上周开黑", role("lobbyT2", "石头人", 101, 1, 1400), mine);
        AppDriver app = lobby(AppDriver.loggedIn("lobbyT1")).clickRow("卡牌", false).untilText("我的房间");
        app.click(R.id.layout_more).untilPage(TeamRecordPage.class).clickRow("黑店：上周开黑", false).untilPage(GameRoomPage.class).untilText("石头人");

        // The chooser is constructed and shown directly rather than through a page.
        ChooseHeroFromAllPage chooser = new ChooseHeroFromAllPage((PageActivity) app.activity());
        chooser.a(null, true);
        app.untilText("寒冰射手").clickRow("寒冰射手", false).clickRow("卡牌大师", false).untilText("已选（2/5）");
        assertEquals(2, chooser.selectedHeroes.size());
    }

    @Test
    public void aRoleIsAuthenticatedByItsInGameAvatarAndItsInfoPageOpensFromTheBridge() throws Exception {
        JSONObject role = role("lobbyU1", "提莫", 101, 0, 800);
        AppDriver app = lobby(AppDriver.loggedIn("lobbyU1")).clickRow("提莫", false).untilText("我要开黑");
        // The role has auth_status 0, so the header opens the auth page instead of room creation.
        app.click(R.id.layout_lobby_header).untilPage(RoleAuthPage.class).untilText("头像已换，点击认证").click(R.id.btn_auth);
        // The role has no game_icon yet, so the first attempt fails.
        awaitToast("认证失败！\n未能从英雄联盟服务器获取此头像");
        // Copies the icon of the latest auth attempt into the role as its game_icon, so the retry
        // matches.
        role.put("game_icon", app.server.store.authAttempts.get(app.server.store.authAttempts.size() - 1).getString("icon"));
        app.untilText("头像已换，点击认证").click(R.id.btn_auth);
        awaitToast("角色认证成功！");
        // After success the cached current room must report itself authenticated before the header
        // leads to room creation.
        app.untilPage(GameLobbyPage2.class).until("role refetched", () -> GameLobbyCache.getInstance().getCurrentRoom().isAuthenticated(), 5000);
        app.click(R.id.layout_lobby_header).untilPage(CreateRoomPage.class);

        // The bridge URL opens the role's info page by role id, without going through the lobby.
        BridgeHolder.getBridge().handleUrl((UiHost) app.activity(), "wh://page.roleinfo?uid=0&roleid=" + role.getLong("role_id") + "&roleName=提莫");
        // The server part name for 101 and "无段位" are shown for this role.
        app.untilPage(RoleInfoPage.class).untilText("电信一区").untilText("无段位");
    }
}
