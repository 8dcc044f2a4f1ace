/*
 * Routes the expedition data response to the page: a success with a body shows the authorized
 * view, and anything else shows the message as a state.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONObject;

class ExpeditionDataCallback implements ResponseCallback {
    final DotaExpeditionPage owner;

    ExpeditionDataCallback(DotaExpeditionPage owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject response, int code, String message) {
        // Both checks must pass, so a zero code with a null body still goes to the error state.
        if (code == 0 && response != null) {
            this.owner.showAuthorizedView(response);
        } else {
            this.owner.showState(message, true, null, null);
        }

    }
}
