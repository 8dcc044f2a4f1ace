/*
 * Sends the delete request once the user confirms the delete prompt. It shows a loading indicator,
 * posts uid, obj_id and comment_id to /whmp/comment.delete, and leaves the result to
 * DeleteCommentCallback.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteCommentConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final CommentItemClickListener outer;

    DeleteCommentConfirmListener(CommentItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirmed() {
        try {
            LoadingPage.show(outer.adapter.page.y());
            JSONObject post = new JSONObject();
            post.put("uid", outer.comment.optInt("author_id"));
            post.put("obj_id", outer.adapter.page.statusJson.optLong("status_id"));
            post.put("comment_id", outer.comment.optLong("id"));
            ApiClient.sendRequest("/whmp/comment.delete", post.toString(), new DeleteCommentCallback(this));
        } catch (JSONException e) {
            LoadingPage.dismiss(outer.adapter.page.y());
            e.printStackTrace();
        }
    }

    @Override
    public void onCanceled() {
    }
}
