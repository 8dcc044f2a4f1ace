/*
 * Memory tier of NetworkCache: an LruCache keyed by cache-key strings and holding JsonResponse
 * values. Its budget is counted in whatever JsonResponse.getLength returns per entry, not in entry
 * counts. The raw Object overrides cast and forward to the typed overloads, and each removal is
 * logged with the current total size.
 */
package cn.talvador.playercommunity.lib.cache;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import android.util.LruCache;

class MemoryCache extends LruCache {

    final NetworkCache owner;

    MemoryCache(NetworkCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        entryRemoved(evicted, (String) key, (JsonResponse) oldValue, (JsonResponse) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOf((String) key, (JsonResponse) value);
    }

    protected int sizeOf(String key, JsonResponse value) {
        return value.getLength();
    }

    protected void entryRemoved(boolean evicted, String key, JsonResponse oldValue, JsonResponse newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);

        Logger.debug(">>>>> memory entry removed: " + key + ", " + evicted + ", " + size());
    }
}
