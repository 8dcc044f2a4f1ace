/*
 * Handles the game list response by starting one server-part name request per listed game through
 * GameLobbyCache.fetchRoomDetail.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import org.json.JSONArray;
import org.json.JSONObject;

class GameIdListCallback implements cn.talvador.playercommunity.lib.cache.ResultCallback {
    final GameLobbyCache cache;

    GameIdListCallback(GameLobbyCache cache) {
        this.cache = cache;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int status, int error, String message) {
        onGameIdsResponse((JSONObject) data, fromCache, status, error, message);
    }

    public void onGameIdsResponse(JSONObject data, boolean fromCache, int status, int error, String message) {
        // On a non-zero error nothing is requested; entries lacking game_id are skipped, so three
        // entries with one missing id start two requests.
        if (error == 0) {
            JSONArray games = data.optJSONArray("list");
            for (int i = 0; i < games.length(); i++) {
                JSONObject game = games.optJSONObject(i);
                if (game.has("game_id")) {
                    cache.fetchRoomDetail(game.optInt("game_id"));
                }
            }
        }
    }
}
