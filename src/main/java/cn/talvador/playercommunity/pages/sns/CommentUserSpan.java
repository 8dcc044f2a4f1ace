/*
 * Makes a commenter's name in comment text clickable: a click opens the user or chat for the
 * comment's uid, and the text is drawn in color_57 without the underline ClickableSpan adds by
 * default.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.pojo.SNSComment;

class CommentUserSpan extends ClickableSpan {

		final SnsFriendStatusPage page;
		final SNSComment comment;
		CommentUserSpan(final SnsFriendStatusPage page, SNSComment comment) {
			this.page = page;
			this.comment = comment;
		}
		@Override
		public void onClick(View widget) {
			page.openUserOrChat(comment.uid);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(page.A().getColor(
					R.color.color_57));
			ds.setUnderlineText(false);// 去掉下划线
		}

	}
