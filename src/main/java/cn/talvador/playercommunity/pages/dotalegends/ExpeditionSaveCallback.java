/*
 * Routes the save response to the page: a zero code with a body goes to handleSaveResult, and any
 * other result shows the message as a state.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONObject;

class ExpeditionSaveCallback implements ResponseCallback {
    final DotaExpeditionPage owner;

    ExpeditionSaveCallback(DotaExpeditionPage owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject response, int code, String message) {
        // A null body counts as a failure even when the code is zero.
        if (code == 0 && response != null) {
            this.owner.handleSaveResult(response);
        } else {
            this.owner.showState(message, true, null, null);
        }

    }
}
