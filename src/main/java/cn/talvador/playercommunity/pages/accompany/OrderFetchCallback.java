/*
 * Handles the reply to fetchOrder(). After dismissing the loading page, it stores a successful
 * reply as the page's order, redraws the header and calls loadData(false). A failure passes 0 and
 * the message to onLoadResult().
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class OrderFetchCallback implements ResponseCallback {
    final CoachWorkspacePage page;

    OrderFetchCallback(CoachWorkspacePage workspacePage) {
        this.page = workspacePage;
    }

    @Override
    public void onResult(JSONObject response, int code, String message) {
        LoadingPage.dismiss(this.page.y());
        if (code == 0) {
            this.page.order = response;
            this.page.refreshOrderView();
            this.page.loadData(false);
        } else {
            this.page.onLoadResult(0, message);
        }
    }
}
