/*
 * Acts on the answer to the delete-comment question. Confirm asks SNSBizManager to remove the
 * comment, drops it from its status's comment list and redraws the list; cancel does nothing.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.pojo.SNSComment;

class CommentDeleteConfirmListener implements
		QuestionAlertPage.OnButtonClickListener {
		final SnsFriendStatusPage page;
		final SNSComment comment;
		CommentDeleteConfirmListener(final SnsFriendStatusPage page, final SNSComment comment) {
			this.page = page;
			this.comment = comment;
		}
		@Override
		public void onConfirmed() {
			SNSBizManager.removeComment(comment);
			// Without this local removal the redraw would still show the comment.
			comment.mSnsStatus.getComments().remove(
					comment);
			page.adapter.notifyDataSetChanged();
		}
		@Override
		public void onCanceled() {
		}
	}
