/*
 * Links a JSON response to one cache key so that loading and status changes keep the client's
 * caches in step. A successful read from a cache file also puts this object into the memory cache.
 * Setting a status can drop the key from both the memory and disk caches once the client judges
 * the response expired.
 */
package cn.talvador.playercommunity.lib.cache;

import java.io.FileInputStream;

class CacheFileResponse extends JsonResponse {
    final NetworkCache client;
    final String key;
    final boolean removeIfExpired;

    CacheFileResponse(NetworkCache client, String key, boolean removeIfExpired) {
        this.client = client;
        this.key = key;
        this.removeIfExpired = removeIfExpired;
    }

    @Override
    public boolean read(FileInputStream stream) {
        if (stream == null) {
            return false;
        } else {
            boolean loaded = super.read(stream);
            if (loaded) {
                // The object registers itself only after a parse succeeds, so a failed read leaves
                // the memory cache unchanged.
                this.client.memoryCache.put(this.key, this);
            }

            return loaded;
        }
    }

    @Override
    public void setStatus(int status) {
        // The new status is stored first, so isExpired is given this object with its updated
        // status.
        super.setStatus(status);
        if (this.removeIfExpired) {
            if (this.client.isExpired(this)) {
                this.client.memoryCache.remove(this.key);
                this.client.diskCache.remove(this.key);
            }
        }
    }
}
