/*
 * Fills GameLobbyCache.serverNames from a server-part response whose list holds regions, each
 * holding its own list of servers.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import org.json.JSONArray;
import org.json.JSONObject;

class ServerNameCallback implements cn.talvador.playercommunity.lib.cache.ResultCallback {
    final GameLobbyCache cache;

    ServerNameCallback(GameLobbyCache cache) {
        this.cache = cache;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int status, int error, String message) {
        onServerPartsResponse((JSONObject) data, fromCache, status, error, message);
    }

    public void onServerPartsResponse(JSONObject data, boolean fromCache, int status, int error, String message) {
        // A non-zero error leaves the map unchanged.
        if (error == 0) {
            JSONArray regions = data.optJSONArray("list");
            for (int i = 0; i < regions.length(); i++) {
                JSONArray servers = regions.optJSONObject(i).optJSONArray("list");
                for (int j = 0; j < servers.length(); j++) {
                    JSONObject server = servers.optJSONObject(j);
                    // Keys are boxed Integers, matching getServerName; a repeated server_part_id,
                    // even from another game's response, overwrites the earlier name.
                    cache.serverNames.put(server.optInt("server_part_id"), server.optString("server_name"));
                }
            }
        }
    }
}
