/*
 * Refreshes the manager's cached entry from a newly loaded list. The entry whose id matches the
 * cached one replaces it and is saved as the settings params, and a copy goes to the listener. An
 * error code, absent cached data, no matching id or an exception leads to null being reported
 * instead.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

class RefreshResultCallback implements ResultCallback {
    final DTLManager manager;
    final DTLManager.OnRefreshListener listener;

    RefreshResultCallback(final DTLManager manager, final DTLManager.OnRefreshListener onRefreshListener) {
        this.manager = manager;
        this.listener = onRefreshListener;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int resultCode, int erroCode, String msg) {
        handleRefreshResponse((JSONObject) data, fromCache, resultCode, erroCode, msg);
    }

    public void handleRefreshResponse(JSONObject data, boolean fromCache, int resultCode, int erroCode, String msg) {
        int i;
        if (erroCode != 0) {
            this.listener.onRefreshCompleted(null);
            return;
        }
        try {
            if (DTLManager.cachedData == null) {
                this.listener.onRefreshCompleted(null);
                return;
            }
            // A null list makes length() throw, and the catch then reports null.
            JSONArray jList = data.optJSONArray("list");
            i = 0+0;
            while (true) {
                if (i < jList.length()) {
                    // Ids compare as longs, so absent ids read as 0 on both sides.
                    if (jList.optJSONObject(i).optLong("id") == DTLManager.cachedData.optLong("id")) {
                        DTLManager.cachedData = jList.optJSONObject(i);
                        DTLManager.settings.params = DTLManager.cachedData.toString();
                        DTLManager.settings.save();
                        // The listener gets a copy parsed from the string, so changes it makes do
                        // not reach cachedData.
                        this.listener.onRefreshCompleted(new JSONObject(DTLManager.cachedData.toString()));
                        break;
                    }
                    ++i;
                }else {
                    this.listener.onRefreshCompleted(null);
                    break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onRefreshCompleted(null);
        }
    }
}
