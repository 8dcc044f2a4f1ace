/*
 * Completes a thumb-up once the server answers. On success it builds a thumb-up object from the
 * returned favor_id and the current user, hands it with the status to the page's listener, and
 * posts a new-thumb-up event. Otherwise it shows the error as a toast.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

import org.json.JSONException;
import org.json.JSONObject;

class ThumbUpCallback implements ResponseCallback {
    final SnsOthersStatusCommentOrThumbUpPage page;

    ThumbUpCallback(SnsOthersStatusCommentOrThumbUpPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject data, int errno, String err) {
        if (errno == 0 && data != null) {
            long favorId = data.optLong("favor_id");
            JSONObject thumbup = new JSONObject();
            try {
                thumbup.put("id", favorId);
                thumbup.put("author_id", page.currentUser.uid);
                thumbup.put("author_nickname", page.currentUser.nickname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            page.listener.onThumbUp(page.statusJson, thumbup);
            EventBus.getInstance().post(EventType.TALVADOR_SNS_NEW_THUMBUP, page.statusJson);
            return;
        }
        ToastUtil.show("点赞失败: " + err);
    }
}
