/*
 * Background refresh queued by getJson: it runs fetchAndCache with async set and no callback. The
 * fetched result therefore only updates the cache and any callbacks already pending for the key.
 */
package cn.talvador.playercommunity.lib.cache;

class NetworkLoadTask implements Runnable {

    final NetworkCache owner;
    final String key;
    final CacheKey keyParams;
    final Object[] params;

    NetworkLoadTask(NetworkCache owner, String key, CacheKey keyParams, Object[] params) {
        this.owner = owner;
        this.key = key;
        this.keyParams = keyParams;
        this.params = params;
    }

    @Override
    public void run() {
        owner.fetchAndCache(key, keyParams, true, null, params);
    }
}
