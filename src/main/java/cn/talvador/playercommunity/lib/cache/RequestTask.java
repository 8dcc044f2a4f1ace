/*
 * Runs one network fetch for a URL through the client's fetchAndCache, passing along the cache
 * key, the main-thread flag and the params. The callback is forwarded only when notifyCallback is
 * true, and null goes in its place otherwise. The fetch still runs either way.
 */
package cn.talvador.playercommunity.lib.cache;

class RequestTask implements Runnable {
    final NetworkCache client;
    final String url;
    final CacheKey cacheKey;
    final boolean mainThread;
    final boolean notifyCallback;
    final ResultCallback callback;
    final Object[] params;

    RequestTask(NetworkCache client, String url, CacheKey cacheKey, boolean mainThread, boolean notifyCallback,
                ResultCallback callback, Object[] params) {
        this.client = client;
        this.url = url;
        this.cacheKey = cacheKey;
        this.mainThread = mainThread;
        this.notifyCallback = notifyCallback;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        this.client.fetchAndCache(this.url, this.cacheKey, this.mainThread, this.notifyCallback ? this.callback : null,
                this.params);
    }
}
