/*
 * Records the role-list result on the gift page and sets its hasBound flag when any listed role
 * has game_id 2. On success it shows the content if it is hidden; on failure it shows the error
 * state. receiveGift checks hasBound before it sends a claim.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class BindingListCallback implements ResultCallback {
    final GiftBagDetailPage page;

    BindingListCallback(GiftBagDetailPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object result, boolean isLocal, int index, int code, String errorMessage) {
        // The cast assumes the cache layer delivers a JSONObject for this request.
        handleBindings((JSONObject) result, isLocal, index, code, errorMessage);
    }

    public void handleBindings(JSONObject json, boolean isLocal, int position, int code, String errorMessage){
        if (code == 0 && json != null) {
            this.page.listData = json;
            // Reset before the scan, so a refreshed list with no game_id 2 entry clears an earlier
            // true.
            this.page.hasBound = false;

            JSONObject roleObj;
            JSONArray roleArray = json.optJSONArray("list");
            if (roleArray != null) {
                for (int index = 0; index < roleArray.length(); index++) {
                    roleObj = roleArray.optJSONObject(index);
                    if (roleObj.optInt("game_id") == 2) {
                        this.page.hasBound = true;
                        // The first match is enough, because only the presence of such a role
                        // matters.
                        break;
                    }
                }
            }

            if(!page.isContentVisible()) {
                page.showContent();
            }
        }else {
            this.page.showState(errorMessage, true, null, null);
        }
    }
}
