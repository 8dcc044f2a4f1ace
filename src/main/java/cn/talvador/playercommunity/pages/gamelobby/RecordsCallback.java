/*
 * Handles the reply to a load-more request. It ends the list's refresh state on every reply, then
 * appends the records on success or shows the server message as a toast.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class RecordsCallback implements ResponseCallback {

    final RoleInfoPage page;

    RecordsCallback(RoleInfoPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject result, int errno, String msg) {
        page.getListView().finishRefresh();
        if (errno == 0) {
            RoleInfoPage.callAppendRecords(page, result);
        } else {
            ToastUtil.show(msg);
        }
    }

}
