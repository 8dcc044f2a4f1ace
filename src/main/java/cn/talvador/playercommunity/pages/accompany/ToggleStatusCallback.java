/*
 * Handles the reply to toggleWorkStatus() and first dismisses the loading page. On code 0 it shows
 * the reply's content as work-zone text, then re-fetches the order with a loading page so the
 * status and button catch up. Otherwise it toasts the message.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class ToggleStatusCallback implements ResponseCallback {
    final CoachWorkspacePage page;

    ToggleStatusCallback(CoachWorkspacePage workspacePage) {
        this.page = workspacePage;
    }

    @Override
    public void onResult(JSONObject response, int code, String message) {
        LoadingPage.dismiss(this.page.y());
        if (code == 0) {
            this.page.showWorkZoneInfo(response);
            this.page.fetchOrder(true);
        } else {
            ToastUtil.show(message);
        }
    }
}
