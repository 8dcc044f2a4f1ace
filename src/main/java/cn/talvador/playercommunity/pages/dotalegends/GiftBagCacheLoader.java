/*
 * Decides whether the hero limit data cached under cacheKey is fresh enough to keep or must be
 * requested from the server. It loads the file into DotaLegendCache.limitData and passes any
 * request to GiftBagCacheResponse.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftBagCacheLoader implements Runnable {
    final boolean forceRefresh;
    final String cacheKey;

    GiftBagCacheLoader(boolean forceRefresh, String cacheKey) {
        this.forceRefresh = forceRefresh;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        long lastModifyTime = -1;
        boolean needToGetFromServer = true;
        JSONObject jsonData = null;

        // forceRefresh skips the file, so lastModifyTime stays -1 and the request sends -1.
        if (!forceRefresh) {
            jsonData = DotaLegendCache.readLimitFile(cacheKey);
        }

        if (jsonData != null) {
            DotaLegendCache.limitData = jsonData;
            lastModifyTime = jsonData.optLong("last_modify_time", -1);
            if (lastModifyTime > 0) {
                long diff = System.currentTimeMillis() - lastModifyTime;
                // 86,400,000 ms is one day. Data stamped 23 hours ago is kept, data stamped 25
                // hours ago is fetched again, and a missing or non-positive stamp is always
                // fetched again.
                if (diff <= 24 * 60 * 60 * 1000) {
                    needToGetFromServer = false;
                }
            }
        }

        if (needToGetFromServer) {
            JSONObject jsonRequest = new JSONObject();
            try {
                jsonRequest.put("last_modify_time", lastModifyTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiClient.sendRequest("/whmp/game.daotaHeroLimitDatas", jsonRequest.toString(), new GiftBagCacheResponse(this));
        } else {
            // No request was sent, so the refreshing flag is cleared here rather than by the
            // response path.
            DotaLegendCache.refreshing = false;
        }
    }
}
