/*
 * Clickable span over the name of a user who gave a thumb-up on the detail page. Tapping opens
 * that user's profile, and the span is drawn in color_57 with no underline, the same style as
 * CommentUserSpan2.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

class ThumbUpUserSpan2 extends ClickableSpan {
	final SnsStatusDetailPage page;
	final SNSThumbUp thumbUp;
	ThumbUpUserSpan2(SnsStatusDetailPage param0, SNSThumbUp param1) {
		page = param0;
		thumbUp = param1;
	}

	@Override
	public void onClick(View view) {
		page.openUserProfile(thumbUp.uid);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(page.A().getColor(R.color.color_57));
		ds.setUnderlineText(false);
	}
}
