/*
 * Receives the refetched role list after a successful auth and hands each role to the lobby cache;
 * the generic result is cast to JSON and forwarded.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonResultCallbackImpl implements ResultCallback {
  final RoleAuthPage page;

  JsonResultCallbackImpl(RoleAuthPage page) {
    this.page = page;
  }

  @Override
  public void onResult(Object result, boolean fromCache, int response, int statusCode, String error) {
    onJsonResult((JSONObject) result, fromCache, response, statusCode, error);
  }

  /**
   * The refetched roles go to the lobby cache, so the lobby sees the role as authenticated.
   */
  public void onJsonResult(JSONObject data, boolean fromCache, int response, int statusCode, String error) {
    // A nonzero status code or a missing list leaves the cache untouched.
    JSONArray roles = statusCode == 0 ? data.optJSONArray("list") : null;
    for (int i = 0; roles != null && i < roles.length(); i++) {
      // Entries that aren't objects reach putRoom as null.
      GameLobbyCache.getInstance().putRoom(roles.optJSONObject(i));
    }
  }
}
