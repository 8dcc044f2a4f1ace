/*
 * Handles the server's answer to deleting the whole status. Success posts a delete-status event
 * carrying the status id and then calls page.v().b(true). Failure shows a toast with the error
 * text.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class DeleteStatusCallback implements ResponseCallback {
    final SnsOthersStatusDetailPage page;

    DeleteStatusCallback(SnsOthersStatusDetailPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject data, int errno, String err) {
        // Dismissed before branching, so the loading indicator goes away on failure as well.
        LoadingPage.dismiss(page.y());
        if (errno == 0) {
            EventBus.getInstance().post(EventType.TALVADOR_SNS_DELETE_STATUS, Long.valueOf(page.statusId));
            page.v().b(true);
            return;
        }
        ToastUtil.show("删除动态失败: " + err);
    }
}
