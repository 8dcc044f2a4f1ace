/*
 * ResponseCallback whose onResult ignores the response, status and message; the stored page is
 * never read here.
 */
package cn.talvador.playercommunity.pages.accompany;

import org.json.JSONObject;

class NoOpCallback implements cn.talvador.playercommunity.common.http.ResponseCallback {
    final CoachOrderPage page;
    NoOpCallback(CoachOrderPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject response, int status, String msg) {
    }
}
