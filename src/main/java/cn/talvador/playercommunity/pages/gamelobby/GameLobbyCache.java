/*
 * Keeps each of the user's roles' lobby state in one place by merging the server's role list with
 * the encrypted file saved earlier. The first getInstance call starts the role list request, the
 * file read and a game list request. File data is parked in pendingCache and applied only after
 * the role list arrives, because restoring touches only roles already in the map. Callers switch,
 * add and remove roles; removing the current role picks a replacement and saves.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance per process. It holds a GameLobbyState per role id, the current room and
 * server-part names, and saves role state to a per-user file through LibTalvador.encrypt.
 */
public class GameLobbyCache {
    private static GameLobbyCache _instance = null;
    
    /**
     * The role whose room the lobby shows; null when no role is selected.
     */
    private GameLobbyState currentRoom;
    /**
     * Lobby state per role, keyed by boxed Long role id; a lookup must box a long, not an int, to
     * match.
     */
    private Map roomsById;
    /**
     * Directory for saved data; getCacheFile builds the per-user file inside it.
     */
    private java.io.File cacheFile;
    /**
     * Set from construction until the file read ends; CacheLoadCallback clears it even for a
     * missing file.
     */
    boolean cacheLoadPending;
    /**
     * Set until the role list response arrives; RoomListCallback2 clears it on success or error,
     * and clear() does too.
     */
    boolean networkLoadPending;
    Map serverNames;
    /**
     * File data parked until the role list is in; null once applied.
     */
    JSONObject pendingCache;

    /**
     * Load the server part names of the given game.
     */
    void fetchRoomDetail(int gameId) {
        ApiEndpoints.fetchGameServerPartList(gameId, false, new ServerNameCallback(this));
    }

    private GameLobbyCache() {
        this.cacheLoadPending = true;
        this.networkLoadPending = true;

        this.roomsById = new HashMap();
        this.serverNames = new HashMap();
        this.cacheFile = new java.io.File(TalvadorApplication.getInstance().getFilesDir().getAbsolutePath() + "/cache/data");

        fetchCurrentRooms(false, true);
        fetchGameList();
    }

    private java.io.File getCacheFile() {
        // One file per user id, e.g. uid 42 gives cache/data/game_lobby_cache42 under the app
        // files directory.
        return new java.io.File(cacheFile.toString() + "/game_lobby_cache" + TalvadorApplication.getInstance().getUserInfo().uid);
    }

    private void saveCache() {
        JSONObject root = new JSONObject();
        for (Map.Entry<Long, GameLobbyState> entry : ((Map<Long, GameLobbyState>) roomsById).entrySet()) {
            GameLobbyState state = entry.getValue();
            // Only roles whose game passes isHeroAllianceMode are saved, each keyed by its role id
            // as a string.
            if (GameLobbyUtils.isHeroAllianceMode(state.getRoleInfo().optInt("game_id"))) {
                try {
                    root.put(Long.toString(state.getRoleId()), state.toSaveString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        writeCacheAsync(root, getCacheFile());
    }

    private void loadCache() {
        readCacheAsync(getCacheFile(), new CacheLoadCallback(this));
    }

    private void fetchCurrentRooms(boolean forceRefresh, boolean loadCache) {
        ApiEndpoints.fetchRoleList(TalvadorApplication.getInstance().getUserInfo().uid, forceRefresh, new RoomListCallback2(this));
        if (loadCache) {
            loadCache();
        }
    }

    private void fetchGameList() {
        ApiEndpoints.fetchGameList(false, new GameIdListCallback(this));
    }

    final void applyPendingCache() {
        JSONObject root = pendingCache;
        if (root != null) {
            // Only roles already in the map are restored; file entries for other roles are dropped
            // when pendingCache is cleared, and roles with no entry get optString's default.
            for (Map.Entry<Long, GameLobbyState> entry : ((Map<Long, GameLobbyState>) roomsById).entrySet()) {
                String key = Long.toString(entry.getKey());
                entry.getValue().restoreState(root.optString(key));
            }
            pendingCache = null;
        }
    }

    public static GameLobbyCache getInstance() {
        // Created lazily under the class lock; creating it starts the loads.
        if (_instance == null) {
            synchronized (GameLobbyCache.class) {
                if (_instance == null) {
                    _instance = new GameLobbyCache();
                }
            }
        }
        return _instance;
    }

    public boolean isCurrentRoom(JSONObject role) {
        return currentRoom != null && GameLobbyUtils.isValidRoleObject(role)
                && currentRoom.getRoleInfo().optLong("role_id") == role.optLong("role_id");
    }

    public void clear() {
        currentRoom = null;
        networkLoadPending = false;
        pendingCache = null;
        roomsById.clear();
    }

    public void refresh() {
        fetchCurrentRooms(true, false);
    }

    public void reloadIfNeeded() {
        // Does nothing while either load is still outstanding. cacheLoadPending is cleared once
        // the saved file was read, or found missing.
        if (!cacheLoadPending && !networkLoadPending) {
            clear();
            fetchCurrentRooms(false, true);
        }
    }

    public void persist() {
        saveCache();
    }

    public GameLobbyState getCurrentRoom() {
        return currentRoom;
    }

    public GameLobbyState getRoom(long roleId) {
        return (GameLobbyState) roomsById.get(roleId);
    }

    public final String getServerName(int serverPartId) {
        // Boxed to Integer to match the keys ServerNameCallback stores; an unknown id gives null.
        return (String) serverNames.get(serverPartId);
    }

    public boolean switchRole(JSONObject newRole, boolean persist) {
        // A non-null role that fails isValidRoleObject returns false and changes nothing; null
        // clears the current room.
        if (newRole == null || GameLobbyUtils.isValidRoleObject(newRole)) {
            GameLobbyState oldRoom = currentRoom;
            GameLobbyState newRoom = currentRoom;
            if (newRole == null) {
                newRoom = null;
            } else {
                Long roleId = Long.valueOf(newRole.optLong("role_id"));
                newRoom = (GameLobbyState) roomsById.get(roleId);
                // A role not seen yet gets a new pinned state, added to the map.
                if (newRoom == null) {
                    newRoom = new GameLobbyState(newRole);
                    newRoom.setPinned(true);
                    roomsById.put(roleId, newRoom);
                }
            }
            currentRoom = newRoom;
            // Compares state objects, so switching to the role already current gives false and
            // skips the save.
            boolean changed = currentRoom != oldRoom;
            if (newRoom != null && changed && persist) {
                newRoom.setLoading(true);
                saveCache();
            }
            // Both old and new rooms are reset to MATCH_TIME_WHOLE even when nothing changed.
            if (oldRoom != null) {
                oldRoom.setMatchMode(MatchMode.MATCH_TIME_WHOLE);
            }
            if (newRoom != null) {
                newRoom.setMatchMode(MatchMode.MATCH_TIME_WHOLE);
            }
            return changed;
        }
        return false;
    }

    public void putRoom(JSONObject role) {
        if (GameLobbyUtils.isValidRoleObject(role)) {
            Long roleId = role.optLong("role_id");
            GameLobbyState existing = (GameLobbyState) roomsById.get(roleId);
            // An existing state keeps its object and only takes the new role info, so restored
            // state survives a role list refresh.
            if (existing == null) {
                roomsById.put(roleId, new GameLobbyState(role));
            } else {
                existing.setRoleInfo(role);
            }
        }
    }

    public void removeRoom(JSONObject role) {
        GameLobbyState newRoom = null;
        if (GameLobbyUtils.isValidRoleObject(role)) {
            long roleId = role.optLong("role_id");
            if (roomsById.containsKey(roleId)) {
                roomsById.remove(roleId);
            }
            if (currentRoom != null) {
                long currentRoleId = currentRoom.getRoleInfo().optLong("role_id");
                if (currentRoleId == roleId) {
                    // prefer an authenticated role on the same server, then another role there,
                    // else the last role visited
                    GameLobbyState fallback = null;
                    GameLobbyState room = null;
                    for (Map.Entry<Long, GameLobbyState> entry : ((Map<Long, GameLobbyState>) roomsById).entrySet()) {
                        room = entry.getValue();
                        if (GameLobbyUtils.isHeroAllianceMode(room.getRoleInfo().optInt("game_id"))) {
                            // Candidates are hero-alliance roles on the removed role's
                            // server_part_id; the first authenticated one ends the search,
                            // otherwise fallback holds the last unauthenticated match.
                            int serverId = role.optInt("server_part_id");
                            int roomServerId = room.getRoleInfo().optInt("server_part_id");
                            if (serverId == roomServerId) {
                                if (room.isAuthenticated()) {
                                    newRoom = room;
                                    break;
                                } else {
                                    fallback = room;
                                }
                            }
                        }
                    }
                    if (newRoom == null) {
                        // With no same-server match, room is the last entry iterated in HashMap
                        // order, which may belong to another server or game; an empty map leaves
                        // null and clears the current room.
                        newRoom = fallback != null ? fallback : room;
                    }
                    // persist is true, so a changed current room is marked loading and saved.
                    switchRole(newRoom != null ? newRoom.getRoleInfo() : null, true);
                }
            }
        }
    }

    private static void writeCacheAsync(final JSONObject data, final java.io.File target) {
        TaskExecutor.execute(new CacheWriteTask(data, target));
    }

    /**
     * The callback is called through TaskExecutor.runOnUiThread, and only after a successful read
     * or for a missing file.
     */
    private static void readCacheAsync(final java.io.File source, final CacheLoadListener callback) {
        TaskExecutor.execute(new CacheReadTask(source, callback));
    }
}
