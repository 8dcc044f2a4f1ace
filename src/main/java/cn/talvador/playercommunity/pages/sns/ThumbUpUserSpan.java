/*
 * Makes a thumb-up author's name clickable: a click opens the user or chat for thumbUp.uid, and
 * the name is drawn in color_57 without the default underline.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

class ThumbUpUserSpan extends ClickableSpan {
	final SnsFriendStatusPage page;
	final SNSThumbUp thumbUp;

	ThumbUpUserSpan(final SnsFriendStatusPage page, SNSThumbUp thumbUp) {
			this.page = page;
			this.thumbUp = thumbUp;
	}
	@Override
	public void onClick(View widget) {
		page.openUserOrChat(thumbUp.uid);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(page.A().getColor(R.color.color_57));
		ds.setUnderlineText(false);// 去掉下划线
	}
}
