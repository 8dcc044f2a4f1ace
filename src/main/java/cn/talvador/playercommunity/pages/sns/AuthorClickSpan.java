/*
 * Marks a comment author's name as a link inside a comment row: tapping it opens that author's
 * user page, and the name is drawn in color_57 without an underline.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;

import org.json.JSONObject;

class AuthorClickSpan extends ClickableSpan {
    final JSONObject comment;
    final CommentListAdapter adapter;

    AuthorClickSpan(CommentListAdapter adapter, JSONObject comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View widget) {
        // optInt yields 0 when author_id is absent, and that 0 is what openUserPage then receives.
        adapter.page.openUserPage(comment.optInt("author_id"));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(adapter.context.getResources().getColor(R.color.color_57));
        ds.setUnderlineText(false);
    }
}
