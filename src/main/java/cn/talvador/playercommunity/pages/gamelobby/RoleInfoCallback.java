/*
 * Receives the combined reply for the role and the records. On success it hands the reply to the
 * page wrapped in a DeferredRoleResponse, passing 800 as the delay after a pull-to-refresh and 0
 * otherwise. On failure it dismisses the overlay and reports the message with the current record
 * count.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class RoleInfoCallback implements ResponseCallback {

    final RoleInfoPage page;
    final boolean refresh;

    RoleInfoCallback(RoleInfoPage page, boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onResult(JSONObject result, int errno, String msg) {
        if (errno == 0) {
            page.getListView().finishRefresh();
            page.getListView().finishRefresh(new DeferredRoleResponse(this, result), refresh ? 800 : 0);
        } else {
            LoadingPage.dismiss(page.y());
            page.onLoadResult(page.records.size(), msg);
        }
    }

}
