package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

/**
 * A posted comment (or reply) is added to the status and the list, the cached status is updated
 * and other pages are told; then the input is cleared and closed.
 */
class PostCommentCallback implements ResponseCallback {
    final CommentBrowserPage page;

    PostCommentCallback(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject result, int errorCode, String errorMsg) {
        LoadingPage.dismiss(page.y());
        if (errorCode != 0 || result == null) {
            ToastUtil.show("发布评论失败: " + errorMsg);
            return;
        }
        try {
            JSONObject comment = new JSONObject();
            comment.put("id", result.optLong("comment_id"));
            comment.put("author_id", page.currentUser.uid);
            comment.put("author_nickname", page.currentUser.nickname);
            comment.put("content", page.contentEditText.getText().toString().trim());
            if (page.replyTo != null) {
                comment.put("parent_id", page.replyTo.optLong("id"));
                comment.put("parent_author_id", page.replyTo.optInt("author_id"));
                comment.put("parent_author_nickname", page.replyTo.optString("author_nickname"));
            }
            page.status.optJSONArray("comment").put(comment);
            ApiEndpoints.post(ApiEndpoints.statusGet, page.status, Integer.valueOf(page.authorUid), Long.valueOf(page.statusId));
            EventBus.getInstance().post(EventType.TALVADOR_SNS_NEW_COMMENT, page.status);
            page.bindCommentList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        page.contentEditText.setText("");
        page.resetInput();
        page.updateSectionVisibility();
    }
}
