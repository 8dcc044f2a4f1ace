/*
 * Writes the hero limit data to the cache file under the loader's key, then clears
 * DotaLegendCache.refreshing, so the flag drops only after the write.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import org.json.JSONObject;

class GiftBagCacheSaver implements Runnable {
    final GiftBagCacheResponse handler;
    final JSONObject data;

    GiftBagCacheSaver(GiftBagCacheResponse handler, JSONObject data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        DotaLegendCache.writeLimitFile(data, handler.loader.cacheKey);
        DotaLegendCache.refreshing = false;
    }
}
