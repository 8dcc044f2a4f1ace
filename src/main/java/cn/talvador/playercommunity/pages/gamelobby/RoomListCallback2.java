/*
 * Handles the role list response: each listed role is added to or updated in GameLobbyCache, then
 * any parked file data is applied now that the roles exist.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import org.json.JSONArray;
import org.json.JSONObject;

class RoomListCallback2 implements cn.talvador.playercommunity.lib.cache.ResultCallback {
    final GameLobbyCache cache;

    RoomListCallback2(GameLobbyCache cache) {
        this.cache = cache;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int status, int error, String message) {
        onRoomListResponse((JSONObject) data, fromCache, status, error, message);
    }

    public void onRoomListResponse(JSONObject data, boolean fromCache, int status, int error, String message) {
        if (error == 0) {
            try {
                JSONArray rooms = data.optJSONArray("list");
                for (int i = 0; i < rooms.length(); i++) {
                    JSONObject room = rooms.optJSONObject(i);
                    cache.putRoom(room);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even on error so the parked file data and reloadIfNeeded are not blocked;
        // applying after putRoom matters because applyPendingCache restores only roles already in
        // the map.
        cache.networkLoadPending = false;
        if (cache.pendingCache != null) {
            cache.applyPendingCache();
        }
    }
}
