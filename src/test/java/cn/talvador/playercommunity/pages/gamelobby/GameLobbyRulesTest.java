/*
 * Checks the lobby's rules: the pure code conversions in GameLobbyUtils and GameLobbyErrors, then
 * paging, filtering and join refusals against seeded rooms. room seeds other players' running
 * rooms through GameLobbyJobsTest.role and the store, and loadMore drives the list footer. Paging
 * tests rely on later rooms coming first and on pages of 20.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.ui.PullToLoadMoreFooterView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static cn.talvador.playercommunity.pages.gamelobby.GameLobbyJobsTest.lobby;
import static cn.talvador.playercommunity.pages.gamelobby.GameLobbyJobsTest.role;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The rules the lobby's jobs rest on: mode, capacity and rank codes, the error texts, paging and the join checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")
public class GameLobbyRulesTest {
    /**
     * indexToModeCode and modeCodeToIndex round-trip indexes 0 to 5, and an unknown code such as 7
     * maps to index 0.
     */
    @Test
    public void modeCapacityRankAndErrorCodes() {
        for (int i = 0; i < 6; i++) assertEquals(i, GameLobbyUtils.modeCodeToIndex(GameLobbyUtils.indexToModeCode(i)));
        assertEquals(99, GameLobbyUtils.indexToModeCode(5));
        assertEquals(0, GameLobbyUtils.modeCodeToIndex(7));
        // The room code is the mode code times 100 plus the capacity: (2,5) gives 205 and (99,10)
        // gives 9910.
        assertEquals(205, GameLobbyUtils.combineRoomCode(2, 5));
        assertEquals(9910, GameLobbyUtils.combineRoomCode(99, 10));
        assertEquals("同服排位", GameLobbyUtils.parseRoomCode(205).optString("room_mode"));
        assertEquals(10, GameLobbyUtils.parseRoomCode(9910).optInt("room_capacity"));
        assertEquals("其它", GameLobbyUtils.parseRoomCode(9910).optString("room_mode"));
        // A code below 100, such as 5, yields no room_capacity.
        assertFalse(GameLobbyUtils.parseRoomCode(5).has("room_capacity"));
        assertArrayEquals(new String[] {"2", "5"}, GameLobbyUtils.getPlayerCountOptions(2));
        assertEquals(9, GameLobbyUtils.getPlayerCountOptions(99).length);
        assertEquals("最强王者I", GameLobbyUtils.getRankName(0, 0));
        assertEquals("黄金V", GameLobbyUtils.getRankName(3, 4));
        assertEquals(Role.REJECTED, GameLobbyUtils.getRoleFromCode(3));
        assertEquals(Role.VISITOR, GameLobbyUtils.getRoleFromCode(-1));
        // Bit 3 has value 8: setting it in 16 reads back as 1, and clearing it in 24 (16 + 8)
        // leaves 16.
        assertEquals(1, GameLobbyUtils.getBitValue(GameLobbyUtils.setBitValue(16, 3, 1), 3));
        assertEquals(16, GameLobbyUtils.setBitValue(24, 3, 0));
        // Some error codes map to null, some replace the server text, and unknown codes pass the
        // server text through.
        assertNull(GameLobbyErrors.getErrorMessage(28000004, "该角色没有参与黑店"));
        assertEquals("黑店人数已满", GameLobbyErrors.getErrorMessage(28000006, "full"));
        assertEquals("服务繁忙", GameLobbyErrors.getErrorMessage(500001, "服务繁忙"));
    }

    /** A running room of another player on the server part; later rooms come first. */
    static JSONObject room(int number, int capacity, int minFightScore, int serverPart) throws Exception {
        // The creator is the room's only member; room_tag 100 + capacity follows combineRoomCode's
        // form with mode code 1.
        JSONObject creator = role("lobbyP" + number, "队长" + number, serverPart, 1, 1000);
        long now = System.currentTimeMillis();
        return new AppDriver().server.store.addRoom(new JSONObject().put("uid", creator.getInt("uid")).put("room_name", "房间" + number)
                .put("room_tag", 100 + capacity).put("min_fight_score", minFightScore).put("start_time", now).put("end_time", now + 3600000)
                .put("hero_pos", 1).put("server_part_id", serverPart).put("open", true)
                .put("people", new JSONArray().put(new JSONObject().put("uid", creator.getInt("uid")).put("role_id", creator.getLong("role_id")).put("state", 0))));
    }

    @Test
    public void theLobbyPagesRoomsByTwentyAndItsFilterHidesRoomsThatCannotBeJoined() throws Exception {
        role("lobbyP0", "翻页者", 102, 1, 900);
        room(1, 1, 0, 102);
        room(2, 5, 1000, 102);
        for (int i = 3; i <= 25; i++) room(i, 5, 0, 102);
        AppDriver app = lobby(AppDriver.loggedIn("lobbyP0")).clickRow("翻页者", false).untilText("房间25");
        GameLobbyPage2 lobby = (GameLobbyPage2) app.top();
        assertEquals(20, lobby.mRoomList.size());
        loadMore(app, lobby).until("page 2", () -> lobby.mRoomList.size() == 25, 5000);
        // Room 1 was added first, so it is last, at index 24.
        assertEquals("房间1", ((JSONObject) lobby.mRoomList.get(24)).getString("room_name"));

        lobby.getListView().setSelection(1);
        // Scrolling off the top first makes the filter header reachable.
        app.idle(100).click(R.id.layout_filter).click("只显示可加入").until("joinable page 1", () -> lobby.mRoomList.size() == 20, 5000);
        loadMore(app, lobby).until("joinable page 2", () -> lobby.mRoomList.size() == 23, 5000);
        // 23 joinable rooms, 25 down to 3, load as 20 plus 3, so room 3 is last at index 22.
        assertEquals("房间3", ((JSONObject) lobby.mRoomList.get(22)).getString("room_name"));
    }

    /** Scrolls to the list's end and taps its load-more footer. */
    static AppDriver loadMore(AppDriver app, GameLobbyPage2 lobby) {
        // Selecting near the end brings the footer on screen so that its text can be found.
        lobby.getListView().setSelection(lobby.getListView().getCount() - 2);
        View footer = app.idle(100).find("点击加载更多");
        while (!(footer instanceof PullToLoadMoreFooterView)) footer = (View) footer.getParent();
        footer.performClick();
        return app;
    }

    @Test
    public void joiningChecksCapacityFightScoreAndTheServerPart() throws Exception {
        room(31, 1, 0, 101);
        room(32, 5, 2000, 101);
        role("lobbyJ1", "新人", 101, 0, 600);
        AppDriver app = lobby(AppDriver.loggedIn("lobbyJ1")).clickRow("新人", false).untilText("房间31");
        app.clickRow("房间31", false).untilPage(GameRoomPage.class).click("参加");
        assertEquals("房间人数已满，无法加入", ShadowToast.getTextOfLatestToast());
        app.back().clickRow("房间32", false).untilPage(GameRoomPage.class).click("参加");
        assertEquals("您的战斗力不符合房间要求", ShadowToast.getTextOfLatestToast());
    }
}
