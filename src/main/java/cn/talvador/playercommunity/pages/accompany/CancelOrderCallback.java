/*
 * Handles the server reply to the request sent by CoachWorkspacePage.cancelOrder(). It first
 * dismisses the loading page that cancelOrder() showed. On code 0 it re-fetches the order with a
 * loading page; otherwise it toasts the server message.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class CancelOrderCallback implements ResponseCallback {
    final CoachWorkspacePage page;

    CancelOrderCallback(CoachWorkspacePage workspacePage) {
        this.page = workspacePage;
    }

    @Override
    public void onResult(JSONObject response, int code, String message) {
        LoadingPage.dismiss(this.page.y());
        if(code == 0) {
            this.page.fetchOrder(true);
        } else {
            ToastUtil.show(message);
        }

    }
}
