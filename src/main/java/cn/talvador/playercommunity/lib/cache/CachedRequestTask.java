package cn.talvador.playercommunity.lib.cache;

class CachedRequestTask implements Runnable {
    final NetworkCache client;
    final boolean ignoreCache;
    final String url;
    final ResultCallback callback;
    final boolean mainThread;
    final CacheKey cacheKey;
    final boolean notifyOnRefresh;
    final Object[] params;

    CachedRequestTask(NetworkCache client, boolean ignoreCache, String url, ResultCallback callback,
                      boolean mainThread, CacheKey cacheKey, boolean notifyOnRefresh, Object[] params) {
        this.client = client;
        this.ignoreCache = ignoreCache;
        this.url = url;
        this.callback = callback;
        this.mainThread = mainThread;
        this.cacheKey = cacheKey;
        this.notifyOnRefresh = notifyOnRefresh;
        this.params = params;
    }

    @Override
    public void run() {
        JsonResponse cached;
        // A stored response is delivered first only when ignoreCache is false and getOrLoad finds
        // one. In every other case a single network fetch reports to the callback.
        if (!ignoreCache && (cached = this.client.getOrLoad(this.url, false)) != null) {
            this.client.dispatchResult(cached.json, true, cached.status, 0, null, this.callback, this.mainThread);
            // Cached result was delivered; refresh it from the network when it has expired
            if (this.client.isExpired(cached)) {
                // The refresh reports to the callback only when notifyOnRefresh is set. Otherwise
                // the caller is answered once, from the stored copy.
                this.client.fetchAndCache(this.url, this.cacheKey, this.mainThread,
                        this.notifyOnRefresh ? this.callback : null, this.params);
            }
        } else {
            this.client.fetchAndCache(this.url, this.cacheKey, this.mainThread, this.callback, this.params);
        }
    }
}
