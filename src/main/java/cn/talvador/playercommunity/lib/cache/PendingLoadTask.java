/*
 * Stores a response in the client's disk cache under a key and status, blocking until that cache
 * exists. Whatever code assigns diskCache is expected to notify diskLock, or this task waits
 * forever.
 */
package cn.talvador.playercommunity.lib.cache;

class PendingLoadTask implements Runnable {
    final NetworkCache client;
    final String key;
    final int status;
    final JsonResponse response;

    PendingLoadTask(NetworkCache client, String key, int status, JsonResponse response) {
        this.client = client;
        this.key = key;
        this.status = status;
        this.response = response;
    }

    @Override
    public void run() {
        // Wait until the disk cache has been initialised
        if (this.client.diskCache == null) {
            synchronized (this.client.diskLock) {
                while (this.client.diskCache == null) {
                    try {
                        this.client.diskLock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        this.client.diskCache.put(this.key, this.status, this.response);
    }
}
