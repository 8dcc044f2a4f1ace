/*
 * Receives a result with its cache origin, status, error code and message.
 */
package cn.talvador.playercommunity.lib.cache;

public interface ResultCallback {
    void onResult(Object data, boolean fromCache, int status, int errorCode, String message);
}
