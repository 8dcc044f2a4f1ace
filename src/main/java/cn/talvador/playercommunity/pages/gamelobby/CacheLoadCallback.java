package cn.talvador.playercommunity.pages.gamelobby;

import org.json.JSONObject;

class CacheLoadCallback implements CacheLoadListener {
    final GameLobbyCache cache;

    CacheLoadCallback(GameLobbyCache cache) {
        this.cache = cache;
    }

    @Override
    public void onCacheLoaded(JSONObject data) {
        // Cleared once the file read ends (data is null for a missing file). If the network load
        // is still pending, the data waits for it.
        cache.cacheLoadPending = false;
        if (data != null) {
            cache.pendingCache = data;
            if (!cache.networkLoadPending) {
                cache.applyPendingCache();
            }
        }
    }
}
