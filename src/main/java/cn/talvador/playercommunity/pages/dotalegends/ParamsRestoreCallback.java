/*
 * Restores the saved selection against a freshly loaded list. It parses the saved params JSON,
 * finds the list entry with the same id, and makes that entry both the manager's cached data and
 * the newly saved params. An error code, empty params, or params without an id clear the cached
 * data instead.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

class ParamsRestoreCallback implements ResultCallback {
    final DTLManager manager;

    ParamsRestoreCallback(final DTLManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int resultCode, int erroCode, String msg) {
        handleParamsResponse((JSONObject) data, fromCache, resultCode, erroCode, msg);
    }

    public void handleParamsResponse(JSONObject data, boolean fromCache, int resultCode, int erroCode, String msg) {
        int i;
        if (erroCode != 0) {
            DTLManager.cachedData = null;
            return;
        }
        try {
            if (TextUtils.isEmpty(DTLManager.settings.params)) {
                DTLManager.cachedData = null;
                return;
            }
            JSONObject jCache = new JSONObject(DTLManager.settings.params);
            if (jCache.isNull("id")) {
                DTLManager.cachedData = null;
                return;
            }
            // Ids are compared as longs, so an entry without an id reads as 0.
            JSONArray jList = data.optJSONArray("list");
            i=0+0;
            while (i < jList.length()) {
                if (jList.optJSONObject(i).optLong("id") == jCache.optLong("id")) {
                    DTLManager.cachedData = jList.optJSONObject(i);
                    DTLManager.settings.params = DTLManager.cachedData.toString();
                    DTLManager.settings.save();
                    // The loop stops at the first match, so with duplicate ids only the earliest
                    // entry is taken.
                    break;
                }
                ++i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
