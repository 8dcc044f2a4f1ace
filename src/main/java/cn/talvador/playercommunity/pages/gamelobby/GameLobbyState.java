/*
 * Holds one game role's lobby state: the role's JSON, its room's JSON, selected heroes, paging and
 * refresh flags, and a string map that is the only part saved. toSaveString writes that map plus
 * whether this state is the lobby cache's current room. restoreState reads back only the known
 * keys and, if the state had focus, asks the cache to switch to this role. putState persists
 * through the cache only when a value changes.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameLobbyState {
    /**
     * Only these keys survive a restore; other keys in saved JSON are dropped.
     */
    private static final String[] STATE_KEYS = {"last_game_room_info", "last_selected_hero_list"};
    private Map stateMap = new HashMap();
    private JSONObject roleInfo;
    private JSONObject roomInfo;
    private int currentPage = 0;
    private List selectedHeroes = new ArrayList();
    private boolean loading = false;
    private boolean dirty = false;
    private boolean autoRefresh = true;
    private long lastActiveTime;
    private boolean pinned = false;
    private MatchMode matchMode;
    private int pageSize = 1;

    public GameLobbyState(JSONObject roleInfo) {
        this.roleInfo = roleInfo;
        this.lastActiveTime = 0;
        // Starts with an empty room, so hasRoom is false and room getters return defaults until
        // setRoomInfo.
        roomInfo = new JSONObject();
    }

    public String toSaveString() {
        // Only the map goes into the JSON; role, room and hero fields are not saved.
        JSONObject o = new JSONObject(stateMap);
        try {
            if (this == GameLobbyCache.getInstance().getCurrentRoom()) {
                o.put("last_focus", 1);
            } else {
                o.put("last_focus", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    public void restoreState(String savedStateStr) {
        if (savedStateStr != null) {
            try {
                JSONObject o = new JSONObject(savedStateStr);
                for (String key : STATE_KEYS) {
                    if (o.has(key)) {
                        // optString stores a nested object as its JSON text, which getHeroPosition
                        // later parses.
                        stateMap.put(key, o.optString(key));
                    }
                }
                if (o.optInt("last_focus") == 1) {
                    // Saved focus is re-applied by asking the cache to switch to this role.
                    GameLobbyCache.getInstance().switchRole(roleInfo, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final JSONObject getRoleInfo() {
        return roleInfo;
    }

    public void setRoomInfo(JSONObject roomInfo) {
        if (roomInfo != null) {
            this.roomInfo = roomInfo;
            // A non-null room also ends loading; null is ignored, keeping both the old room and
            // the loading flag.
            loading = false;
        }
    }

    public void setAutoRefresh(boolean enable) {
        autoRefresh = enable;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void markActive() {
        lastActiveTime = System.currentTimeMillis();
    }

    public long getRoleId() {
        return roleInfo.optLong("role_id");
    }

    public void setRoleInfo(JSONObject roleInfo) {
        this.roleInfo = roleInfo;
    }

    public int getFightScore() {
        return roleInfo.optInt("fight_score");
    }

    public String getRoleName() {
        return roleInfo.optString("role_name");
    }

    public boolean hasRoom() {
        // A missing room_id and a zero one both count as no room.
        return roomInfo.optLong("room_id") != 0;
    }

    public boolean isAuthenticated() {
        return roleInfo.optInt("auth_status") == 1;
    }

    public boolean isStale() {
        // Stale after five minutes (300,000 ms) without markActive; while lastActiveTime is still
        // 0 it is always stale.
        return System.currentTimeMillis() - lastActiveTime > 5 * 60 * 1000;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public int getPageSize() {
        return pageSize;
    }

    public MatchMode getMatchMode() {
        return matchMode;
    }

    public void setMatchMode(MatchMode mode) {
        matchMode = mode;
    }

    public String getMyRoomTitle() {
        return "我的房间";
    }

    public String getRoomName() {
        return roomInfo.optString("room_name");
    }

    public String getServerPartName() {
        return roleInfo.optString("server_part_name");
    }

    public int getServerPartId() {
        return roleInfo.optInt("server_part_id");
    }

    public List getSelectedHeroes() {
        // Returns a new list, so callers can't change the held selection; the hero objects
        // themselves are shared.
        List heroes = new ArrayList();
        for (JSONObject hero : (List<JSONObject>) selectedHeroes) {
            heroes.add(hero);
        }
        return heroes;
    }

    public void setSelectedHeroes(List heroes) {
        // Replaces the selection with the given heroes; the caller's list itself is not kept.
        selectedHeroes.clear();
        for (JSONObject hero : (List<JSONObject>) heroes) {
            selectedHeroes.add(hero);
        }
    }

    public long getRoomId() {
        return roomInfo.optLong("room_id");
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void putState(String key, String value) {
        // value must be non-null because equals is called on it; an unchanged value skips the
        // cache's persist call.
        if (!value.equals(stateMap.get(key))) {
            stateMap.put(key, value);
            GameLobbyCache.getInstance().persist();
        }
    }

    public String getState(String key) {
        return (String) stateMap.get(key);
    }

    public int getGameId() {
        return roleInfo.optInt("game_id");
    }

    public int getHeroPosition() {
        if (stateMap.containsKey("last_game_room_info")) {
            try {
                // Parses the stored room JSON on each call; a missing key or unparsable text
                // yields 0.
                JSONObject o = new JSONObject((String) stateMap.get("last_game_room_info"));
                return o.optInt("hero_position");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
