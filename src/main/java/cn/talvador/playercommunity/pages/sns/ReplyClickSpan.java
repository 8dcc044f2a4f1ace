/*
 * Makes part of a comment's text clickable, and the tap opens the profile of the user the comment
 * replies to. The span is drawn in color_57 with no underline, so it looks like a name, not a
 * link.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.pojo.SNSComment;

class ReplyClickSpan extends ClickableSpan {
    final CommentListAdapter2 page;
    final SNSComment comment;

    ReplyClickSpan(CommentListAdapter2 page, SNSComment comment) {
        this.page = page;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        // Uses the comment's replyToUid, not its author's uid, so the tap leads to the person
        // being replied to.
        page.detailPage.openUserProfile(comment.replyToUid);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(page.context.getResources().getColor(R.color.color_57));
        // Without turning off underlining here, ClickableSpan's default drawing would underline
        // the text.
        ds.setUnderlineText(false);
    }
}
