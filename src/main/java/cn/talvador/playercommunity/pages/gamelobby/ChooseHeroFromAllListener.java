/*
 * Cache callback for the full hero list. State code 0 passes the data to the page, and any other
 * code shows the page's retry error.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

class ChooseHeroFromAllListener implements ResultCallback {
    final ChooseHeroFromAllPage page;

    ChooseHeroFromAllListener(ChooseHeroFromAllPage page) {
        this.page = page;
    }
    public void handleResult(JSONObject data, boolean cache, int requestType, int stateCode, String msg) {
        if (0 == stateCode) {
            page.onHeroListLoaded(data);
        } else {
            page.showRetryError();
        }
    }

    @Override
    public void onResult(Object data, boolean cache, int requestType, int stateCode, String msg) {
        // The cache delivers an untyped Object, so it is cast to JSONObject before handling.
        handleResult((JSONObject) data, cache, requestType, stateCode, msg);
    }
}
