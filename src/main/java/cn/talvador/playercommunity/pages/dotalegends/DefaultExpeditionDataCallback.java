/*
 * Shows the unauthorized view with the returned JSON, or the message state, depending on the
 * result code.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONObject;

/**
 * Receives the default squads and posts shown to a role that is not authenticated.
 */
class DefaultExpeditionDataCallback implements ResponseCallback {
    final DotaExpeditionPage owner;

    DefaultExpeditionDataCallback(DotaExpeditionPage owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject response, int code, String message) {
        // Both a non-zero code and a null response go to showState with the retry flag true, so an
        // empty success body is treated as a failure.
        if (code == 0 && response != null) {
            this.owner.showUnauthorizedView(response);
        } else {
            this.owner.showState(message, true, null, null);
        }
    }
}
