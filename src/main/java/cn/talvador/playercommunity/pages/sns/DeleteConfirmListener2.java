/*
 * Runs once the user confirms deleting a comment. It removes the comment through SNSBizManager,
 * announces the deletion on the EventBus, then drops the comment from the status's list and from
 * the adapter's items before redrawing. Cancelling leaves everything unchanged.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class DeleteConfirmListener2 implements QuestionAlertPage.OnButtonClickListener {
    final CommentClickListener2 parent;

    DeleteConfirmListener2(CommentClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirmed() {
        SNSBizManager.removeComment(parent.comment);
        EventBus.getInstance().post(EventType.TALVADOR_SNS_DELETE_COMMENT, (Object) null);
        // The comment is removed from both the status's comment list and the adapter's item list
        // so that the two agree after the redraw.
        parent.page.detailPage.status.getComments().remove(parent.comment);
        parent.page.detailPage.commentAdapter.getItems().remove(parent.comment);
        parent.page.detailPage.commentAdapter.notifyDataSetChanged();
        // Runs after the list has changed, so action visibility is computed from the reduced
        // comment list.
        parent.page.detailPage.updateActionVisibility();
    }

    @Override
    public void onCanceled() {
    }
}
