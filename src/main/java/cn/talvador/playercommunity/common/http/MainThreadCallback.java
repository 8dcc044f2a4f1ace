package cn.talvador.playercommunity.common.http;

import org.json.JSONObject;

/**
 * Runs on the main handler and replaces a null result with an empty JSONObject, as deliver does
 * inline.
 */
final class MainThreadCallback implements Runnable {
    final ResponseCallback callback;
    final JSONObject result;
    final int errorCode;
    final String errorMessage;

    MainThreadCallback(ResponseCallback callback, JSONObject result, int errorCode, String errorMessage) {
        this.callback = callback;
        this.result = result;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        callback.onResult(result != null ? result : new JSONObject(), errorCode, errorMessage);
    }
}
