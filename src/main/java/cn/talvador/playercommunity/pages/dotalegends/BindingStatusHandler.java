/*
 * Receives the role list fetched by DotaLegendsGiftBagPage.queryBindingStatus and records on the
 * page whether any listed role has game_id 2. It then reveals the content, or shows an error
 * state.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class BindingStatusHandler implements ResultCallback {
    final DotaLegendsGiftBagPage page;

    BindingStatusHandler(DotaLegendsGiftBagPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object result, boolean fromServer, int page, int isLoadingMore, String msg) {
        this.onBindingStatusLoaded((JSONObject) result, fromServer, page, isLoadingMore, msg);
    }

    /**
     * Success needs the value that onResult passes fourth to be 0 and data to be non-null; any
     * other case shows msg as the page state.
     */
    public void onBindingStatusLoaded(JSONObject data, boolean hasMore, int error, int page, String msg) {
        if (page == 0 && data != null) {
            this.page.giftInfo = data;
            // Reset before scanning so a role removed since the last query clears the flag; the
            // first entry with game_id 2 sets it and ends the loop.
            this.page.hasBoundRole = false;

            JSONArray list = data.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); ++i) {
                    if (list.optJSONObject(i).optInt("game_id") == 2) {
                        this.page.hasBoundRole = true;
                        break;
                    }
                }
            }

            if (!this.page.isContentVisible()) {
                this.page.showContent();
            }
        } else {
            this.page.showState(msg, true, null, null);
        }
    }
}
