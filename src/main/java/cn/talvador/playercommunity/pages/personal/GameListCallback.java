package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replaces the page's games with the game.list reply.
 */
class GameListCallback implements ResultCallback {
    final GameChoosePage page;

    GameListCallback(GameChoosePage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int status, int errorCode, String message) {
        if (errorCode == 0 && data != null) {
            page.games.clear();
            JSONArray list = ((JSONObject) data).optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                page.games.add(list.optJSONObject(i));
            }
            page.gameAdapter.notifyDataSetChanged();
            page.loadData(false);
        } else {
            page.onLoadResult(page.games.size(), message);
        }
    }
}
