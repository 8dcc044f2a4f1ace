/*
 * Decides what a click on a comment does: when the comment's uid matches the current user's uid
 * the page asks to delete it, otherwise the status and comment are passed to the page's comment
 * listener through onComment.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSStatus;

class CommentClickListener implements
		View.OnClickListener {
			final SnsFriendStatusPage page;
			final SNSComment comment;
			final SNSStatus status;

			CommentClickListener(final SnsFriendStatusPage page, final SNSComment comment, SNSStatus status) {
				this.page = page;
				this.comment = comment;
				this.status = status;
			}
			
			@Override
			public void onClick(View view) {
				if (comment.uid == page.userInfo.uid) {
					page.confirmDeleteComment(comment);
				} else {
					page.commentOrThumbUpListener.onComment(
							status, comment);
				}
			}
		}
