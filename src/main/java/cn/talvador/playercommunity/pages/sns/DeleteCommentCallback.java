/*
 * Completes a comment deletion once the server answers. On success the comment is removed from
 * both the status JSON's comment array and the comment adapter. The updated status is then passed
 * to ApiEndpoints.post under statusGet with the author uid and status id, a delete-comment event
 * is posted, and the footer is refreshed. On failure the server's error text is shown as a toast.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class DeleteCommentCallback implements ResponseCallback {
    /**
     * outer.outer is the CommentItemClickListener that holds the comment and the adapter.
     */
    final DeleteCommentConfirmListener outer;

    DeleteCommentCallback(DeleteCommentConfirmListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(JSONObject data, int errno, String err) {
        if (errno == 0) {
            if (outer.outer.adapter.page.statusJson != null) {
                JsonUtils.removeFromArray(outer.outer.adapter.page.statusJson.optJSONArray("comment"), outer.outer.comment);
                ApiEndpoints.post(ApiEndpoints.statusGet, outer.outer.adapter.page.statusJson,
                        new Object[]{Integer.valueOf(outer.outer.adapter.page.authorUid), Long.valueOf(outer.outer.adapter.page.statusId)});
                // List.remove matches by equals, which JSONObject does not override, so only the
                // very instance held by the listener is removed.
                outer.outer.adapter.page.commentAdapter.getItems().remove(outer.outer.comment);
                outer.outer.adapter.page.commentAdapter.notifyDataSetChanged();
                // The event carries the updated status JSON.
                EventBus.getInstance().post(EventType.TALVADOR_SNS_DELETE_COMMENT, outer.outer.adapter.page.statusJson);
                outer.outer.adapter.page.updateFooterVisibility();
            }
        } else {
            ToastUtil.show(err);
        }
        // The loading indicator shown in DeleteCommentConfirmListener is dismissed on both
        // outcomes.
        LoadingPage.dismiss(outer.outer.adapter.page.y());
    }
}
