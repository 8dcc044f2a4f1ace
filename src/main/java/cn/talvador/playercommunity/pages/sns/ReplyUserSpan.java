/*
 * Makes the replied-to user's name in comment text clickable: a click opens the user or chat for
 * replyToUid rather than the commenter's uid, and the name is drawn in color_57 without the
 * default underline.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.pojo.SNSComment;

class ReplyUserSpan extends ClickableSpan {
		final SnsFriendStatusPage page;
		final SNSComment comment;
		ReplyUserSpan(final SnsFriendStatusPage page, SNSComment comment) {
			this.page = page;
			this.comment = comment;
		}
		@Override
		public void onClick(View widget) {
			page.openUserOrChat(comment.replyToUid);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(page.A().getColor(
					R.color.color_57));
			ds.setUnderlineText(false);// 去掉下划线
		}
	}
