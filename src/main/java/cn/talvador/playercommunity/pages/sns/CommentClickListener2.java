/*
 * Lets the user act on a tapped comment: their own comment can be deleted after a confirmation,
 * and anyone else's becomes the target of a reply. The comment, its list position, the name to
 * reply to and the row view are captured at construction. On a tap this state is copied into the
 * detail page that the adapter points to, or handed on to DeleteConfirmListener2.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.pojo.SNSComment;

class CommentClickListener2 implements View.OnClickListener {
    final CommentListAdapter2 page;
    final SNSComment comment;
    final int position;
    final String replyName;
    final View itemView;

    CommentClickListener2(CommentListAdapter2 page, SNSComment comment, int position, String replyName, View itemView) {
        this.page = page;
        this.comment = comment;
        this.position = position;
        this.replyName = replyName;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // Ownership is decided by matching the current user's uid against the comment's uid, so
        // the delete path appears only on the user's own comments.
        if (page.detailPage.currentUser.uid == comment.uid) {
            QuestionAlertPage alert = new QuestionAlertPage(page.detailPage.y());
            alert.setContent("确定删除该评论吗？");
            // The confirm listener keeps this object so it can reach the same comment and page
            // when the user confirms.
            alert.setButtonClickListener(new DeleteConfirmListener2(this));
            alert.a(null, false);
        } else {
            // Before the page scrolls, it gets the reply target: index, comment and row view.
            // scrollToTarget runs last, after anchorView is set.
            page.detailPage.replyIndex = position;
            // The hint becomes "回复" + name + ":". For a name "Amy" it reads "回复Amy:".
            page.detailPage.contentEditText.setHint("回复" + replyName + ":");
            page.detailPage.contentEditText.requestFocus();
            KeyboardUtils.showKeyboard(page.detailPage.contentEditText);
            page.detailPage.replyComment = comment;
            page.detailPage.anchorView = itemView;
            page.detailPage.scrollToTarget();
        }
    }
}
