/*
 * Removes one key from the owner's disk cache. Before that it blocks on diskLock until
 * DiskCacheOpenTask has assigned diskCache and notified waiters.
 */
package cn.talvador.playercommunity.lib.cache;

class ClearDiskTask implements Runnable {

    final NetworkCache networkCache;
    final String key;

    ClearDiskTask(NetworkCache networkCache, String key) {
        this.networkCache = networkCache;
        this.key = key;
    }

    @Override
    public void run() {
        if (networkCache.diskCache == null) {
            // disk cache not ready, wait...
            synchronized (networkCache.diskLock) {
                // The loop rechecks the field after each wakeup, and interrupts are swallowed, so
                // the wait lasts until the cache exists.
                while (networkCache.diskCache == null) {
                    try {
                        networkCache.diskLock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        networkCache.diskCache.remove(key);
    }
}
