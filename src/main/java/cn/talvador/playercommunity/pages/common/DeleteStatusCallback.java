/*
 * Handles the server's reply to the delete request sent by CommentBrowserPage.
 */
package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

/**
 * A deleted status is announced to the other pages and this page closes.
 */
class DeleteStatusCallback implements ResponseCallback {
    final CommentBrowserPage page;

    DeleteStatusCallback(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject result, int errorCode, String errorMsg) {
        // Dismissed before the result is checked, so the loading indicator closes on both success
        // and failure.
        LoadingPage.dismiss(page.y());
        if (errorCode == 0) {
            // The id is boxed as a Long for the event. Any error code other than 0 shows a toast
            // with the server's message instead.
            EventBus.getInstance().post(EventType.TALVADOR_SNS_DELETE_STATUS, Long.valueOf(page.statusId));
            page.a_(true);
        } else {
            ToastUtil.show("删除动态失败: " + errorMsg);
        }
    }
}
