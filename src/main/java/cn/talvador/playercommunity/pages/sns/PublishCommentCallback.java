/*
 * Completes a comment post once the server answers. On success it builds the comment locally from
 * the returned comment_id, the current user and the input text, adding reply fields when a reply
 * target is set. The comment is inserted at the front of the status JSON's comment array, and the
 * status is passed to ApiEndpoints.post under statusGet. The comment is then appended to the
 * comment adapter and a new-comment event is posted. After that the input is cleared and hidden
 * and the footer refreshed; a failure only shows a toast.
 */
package cn.talvador.playercommunity.pages.sns;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class PublishCommentCallback implements ResponseCallback {
    final SnsOthersStatusDetailPage page;

    PublishCommentCallback(SnsOthersStatusDetailPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject data, int errno, String err) {
        // page.B() runs before the result is checked, so it happens on success and failure alike.
        page.B();
        if (errno == 0 && data != null) {
            long commentId = data.optLong("comment_id");
            JSONObject comment = new JSONObject();
            try {
                comment.put("id", commentId);
                comment.put("author_id", page.currentUser.uid);
                comment.put("author_nickname", page.currentUser.nickname);
                // The text is read here, before the input is cleared further down; reversing that
                // order would store empty content.
                comment.put("content", page.contentEdit.getText().toString().trim());
                if (page.replyTarget != null) {
                    comment.put("parent_id", page.replyTarget.optInt("id"));
                    // parent_author_id is stored as a string here. The adapter reads it back with
                    // optInt, which converts numeric strings.
                    comment.put("parent_author_id", page.replyTarget.optString("author_id"));
                    comment.put("parent_author_nickname", page.replyTarget.optString("author_nickname"));
                }
                if (page.statusJson != null) {
                    JSONArray comments = page.statusJson.optJSONArray("comment");
                    // JSONArray has no insert method, so the new comment is put in front through its backing list
                    Field field = JSONArray.class.getDeclaredField("values");
                    field.setAccessible(true);
                    ((List) field.get(comments)).add(0, comment);
                    ApiEndpoints.post(ApiEndpoints.statusGet, page.statusJson,
                            new Object[]{Integer.valueOf(page.authorUid), Long.valueOf(page.statusId)});
                    page.commentAdapter.getItems().add(comment);
                    page.commentAdapter.notifyDataSetChanged();
                    EventBus.getInstance().post(EventType.TALVADOR_SNS_NEW_COMMENT, page.statusJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            page.contentEdit.setText("");
            page.hideInputPanel();
            page.updateFooterVisibility();
            return;
        }
        ToastUtil.show("发布评论失败: " + err);
    }
}
