/*
 * Response callback for the logoff request. It ignores the result, errno and error, so nothing
 * happens when the reply arrives.
 */
package cn.talvador.playercommunity.legacy.app;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONObject;

final class LogoffCallback implements ResponseCallback {
    @Override
    public void onResult(JSONObject result, int errno, String error) {
    }
}
