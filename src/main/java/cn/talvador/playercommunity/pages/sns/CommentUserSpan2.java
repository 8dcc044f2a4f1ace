/*
 * Clickable span over a comment author's name. Tapping opens that author's profile through the
 * adapter's detail page, and the span is drawn in color_57 with no underline.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.pojo.SNSComment;

class CommentUserSpan2 extends ClickableSpan {
	final CommentListAdapter2 adapter;
	final SNSComment comment;
	CommentUserSpan2(CommentListAdapter2 param0, SNSComment param1) {
		adapter = param0;
		comment = param1;
	}

	@Override
	public void onClick(View view) {
		adapter.detailPage.openUserProfile(comment.uid);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The colour is looked up through the adapter's context each time the draw state is
		// updated.
		ds.setColor(adapter.context.getResources().getColor(R.color.color_57));
		ds.setUnderlineText(false);
	}
}
