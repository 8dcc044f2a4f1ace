package cn.talvador.playercommunity.logging;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONObject;

/**
 * Discards every reply. It exists because ApiClient.execute throws on a null callback.
 */
final class NoOpResponseCallback implements ResponseCallback {
    @Override
    public void onResult(JSONObject result, int errorCode, String errorMsg) {
    }
}
