/*
 * Handles a tap on a comment row. The viewer's own comment gets a delete prompt, and anyone else's
 * comment puts the page into reply mode aimed at that comment. The delete path continues in
 * DeleteCommentConfirmListener. The reply path continues in PublishCommentCallback, which reads
 * the reply target set here.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import org.json.JSONObject;

class CommentItemClickListener implements View.OnClickListener {
    final JSONObject comment;
    final CommentListAdapter adapter;
    final String nickname;
    final int position;

    CommentItemClickListener(CommentListAdapter adapter, JSONObject comment, String nickname, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.nickname = nickname;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only this uid match decides between the delete prompt and reply mode.
        if (adapter.page.currentUser.uid == comment.optInt("author_id")) {
            QuestionAlertPage deleteDialog = new QuestionAlertPage(adapter.page.y());
            deleteDialog.setContent("确定删除该评论吗？");
            deleteDialog.setButtonClickListener(new DeleteCommentConfirmListener(this));
            deleteDialog.a(null, false);
            return;
        }
        adapter.page.contentEdit.setText("");
        adapter.page.contentEdit.setHint("回复" + nickname);
        adapter.page.contentEdit.requestFocus();
        KeyboardUtils.showKeyboard(adapter.page.contentEdit);
        // PublishCommentCallback reads this field to fill parent_id and the parent author fields
        // of the new comment.
        adapter.page.replyTarget = comment;
        adapter.page.bottomLayout.setVisibility(View.VISIBLE);
        // The stored position lets ScrollToCommentRunnable scroll the list so this row's bottom
        // meets the list's bottom edge.
        adapter.page.a(new ScrollToCommentRunnable(this), 180L);
    }
}
