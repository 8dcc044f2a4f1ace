/*
 * Handles the server reply for the hero limit data and decides whether to replace
 * DotaLegendCache.limitData and rewrite the cache file. An error or empty reply only clears the
 * refreshing flag.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

class GiftBagCacheResponse implements ResponseCallback {
    final GiftBagCacheLoader loader;

    GiftBagCacheResponse(GiftBagCacheLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(JSONObject response, int statusCode, String errorStr) {
        if (TextUtils.isEmpty(errorStr) && response != null && response.length() != 0) {
            if (DotaLegendCache.limitData != null) {
                long serverModifyTime = response.optLong("last_modify_time", -1);
                long localModifyTime = DotaLegendCache.limitData.optLong("last_modify_time", -2);
                // The defaults differ (-1 for the server, -2 for the local copy), so a stamp
                // missing on both sides still counts as changed and the data is saved.
                if (serverModifyTime != localModifyTime) {
                    try {
                        // Parsing the text again gives the background saver its own object,
                        // separate from the one stored in limitData. The saver clears refreshing
                        // after writing, so this branch leaves the flag set.
                        JSONObject data = new JSONObject(response.toString());
                        TaskExecutor.execute(new GiftBagCacheSaver(this, data));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DotaLegendCache.limitData = response;
                    DotaLegendCache.touchLastModifyTime();
                } else {
                    // Unchanged data is not rewritten; the flag is cleared here because no saver
                    // runs.
                    DotaLegendCache.touchLastModifyTime();
                    DotaLegendCache.refreshing = false;
                }
            } else {
                try {
                    JSONObject data = new JSONObject(response.toString());
                    TaskExecutor.execute(new GiftBagCacheSaver(this, data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DotaLegendCache.limitData = response;
                DotaLegendCache.touchLastModifyTime();
            }
        } else {
            DotaLegendCache.refreshing = false;
        }
    }
}
