/*
 * Marks the replied-to user's name in a reply comment as a link. Tapping it opens the user page
 * for parent_author_id, and it is drawn in color_57 without an underline, matching
 * AuthorClickSpan.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;

import org.json.JSONObject;

class ReplyTargetClickSpan extends ClickableSpan {
    final JSONObject comment;
    final CommentListAdapter adapter;

    ReplyTargetClickSpan(CommentListAdapter adapter, JSONObject comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View widget) {
        adapter.page.openUserPage(comment.optInt("parent_author_id"));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(adapter.context.getResources().getColor(R.color.color_57));
        ds.setUnderlineText(false);
    }
}
