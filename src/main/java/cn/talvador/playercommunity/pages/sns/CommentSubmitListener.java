/*
 * Runs when a comment submission finishes and refreshes the detail page. It posts a new-comment
 * event carrying the status, appends the comment captured at construction to the status's
 * comments, and rebinds and notifies the comment adapter. It then updates the page's action
 * visibility.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.pojo.SNSComment;

class CommentSubmitListener implements SNSBizManager.OnSnsActionListener {
	final SnsStatusDetailPage page;
	final SNSComment comment;

    @Override
    public void onActionFinished(Object obj) {
		onCommentAdded((SNSComment)obj);
	}

	CommentSubmitListener(SnsStatusDetailPage param0, SNSComment param1) {
		page = param0;
		comment = param1;
	}
	
	public void onCommentAdded(SNSComment resp) {
        page.B();
        EventBus.getInstance().post(EventType.TALVADOR_SNS_NEW_COMMENT, page.status);
        page.status.getComments().add(comment);
        // The list is handed to the adapter again after the add, before notifyDataSetChanged
        // redraws it.
        page.commentAdapter.setItems(page.status.getComments());
        page.commentAdapter.notifyDataSetChanged();
        page.updateActionVisibility();
    }
}
