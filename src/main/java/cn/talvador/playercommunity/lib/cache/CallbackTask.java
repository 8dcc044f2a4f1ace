/*
 * Packs the arguments of one result so that a ResultCallback.onResult call can be queued as a
 * Runnable and run later, possibly on another thread. Running it passes data, cache flag, status,
 * error code and message to the callback exactly as captured.
 */
package cn.talvador.playercommunity.lib.cache;

class CallbackTask implements Runnable {
    final NetworkCache client;
    final ResultCallback callback;
    final Object data;
    final boolean fromCache;
    final int status;
    final int errorCode;
    final String message;

    CallbackTask(NetworkCache client, ResultCallback callback, Object data, boolean fromCache, int status,
                 int errorCode, String message) {
        this.client = client;
        this.callback = callback;
        this.data = data;
        this.fromCache = fromCache;
        this.status = status;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        this.callback.onResult(this.data, this.fromCache, this.status, this.errorCode, this.message);
    }
}
