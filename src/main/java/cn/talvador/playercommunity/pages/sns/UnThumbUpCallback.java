/*
 * Completes removing a thumb-up. When errno is 0 and data is present, it passes the status and the
 * page's myFavor to the listener and posts a delete-thumb-up event. Otherwise it shows the error
 * as a toast.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

import org.json.JSONObject;

class UnThumbUpCallback implements ResponseCallback {
    final SnsOthersStatusCommentOrThumbUpPage page;

    UnThumbUpCallback(SnsOthersStatusCommentOrThumbUpPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject data, int errno, String err) {
        // A zero errno with null data still counts as failure and shows the toast.
        if (errno == 0 && data != null) {
            page.listener.onUnThumbUp(page.statusJson, page.myFavor);
            EventBus.getInstance().post(EventType.TALVADOR_SNS_DELETE_THUMBUP, page.statusJson);
            return;
        }
        ToastUtil.show("取消点赞失败: " + err);
    }
}
