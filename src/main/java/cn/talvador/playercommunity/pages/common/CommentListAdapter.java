/*
 * Builds each comment row's text as clickable spans over the author names, then passes it through
 * the emotion replacer. The adapter itself is the row click listener and learns which comment was
 * tapped from the container's tag. A row tap writes into CommentBrowserPage's contentEditText,
 * replyTo and bottomLayout, then opens the keyboard.
 */
package cn.talvador.playercommunity.pages.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.SpannableTextView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONObject;

/**
 * Comment rows "author: text" or "author回复parent: text"; names open the user's page, a tap on the row
 * starts a reply to that comment.
 */
class CommentListAdapter extends BaseListAdapter implements View.OnClickListener {
    final CommentBrowserPage page;

    CommentListAdapter(CommentBrowserPage page, Context context, List comments) {
        super(context, comments);
        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused. With a null parent, the layout root's own
            // layout params are not applied at inflate time.
            convertView = inflater.inflate(R.layout.talvador_page_status_detail_comment_item, null);
        }
        // Lookups go through ViewFinder, so a recycled row is not searched again.
        View container = ViewFinder.findCachedView(convertView, R.id.layout_container);
        SpannableTextView contentView = (SpannableTextView) ViewFinder.findCachedView(convertView, R.id.stv_comment);
        // Without a movement method the ClickableSpans would not react to taps; SpannableTextView
        // hands taps outside the names on to the row.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        JSONObject comment = (JSONObject) getItem(position);
        String author = nameOf(comment, "author_id", "author_nickname");
        SpannableStringBuilder text = new SpannableStringBuilder(author);
        // INCLUSIVE_EXCLUSIVE keeps text appended after the name outside the span.
        text.setSpan(new FavorUserClickSpan(page, comment.optInt("author_id")), 0, author.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // optInt gives 0 for a missing parent id, so only replies get the second name.
        if (comment.optInt("parent_author_id") > 0) {
            String parentName = nameOf(comment, "parent_author_id", "parent_author_nickname");
            text.append("回复").append(parentName);
            // The span is placed by counting back from the end after appending: "Ann" plus "回复"
            // plus "Bo" is 7 chars, so the span covers 5 to 7.
            text.setSpan(new FavorUserClickSpan(page, comment.optInt("parent_author_id")),
                    text.length() - parentName.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        text.append(": ").append(comment.optString("content"));
        contentView.setText(EmotionManager.getInstance().replaceEmotions(text));

        // The comment is stored on the row, so the single shared listener knows which comment was
        // tapped.
        container.setTag(comment);
        container.setOnClickListener(this);
        return convertView;
    }

    private static String nameOf(JSONObject comment, String idKey, String nicknameKey) {
        String nickname = comment.optString(nicknameKey);
        // Falls back to the id as text when the nickname is missing or empty; a missing id gives
        // "0".
        return TextUtils.isEmpty(nickname) ? comment.optInt(idKey) + "" : nickname;
    }

    @Override
    public void onClick(View v) {
        JSONObject comment = (JSONObject) v.getTag();
        // Any half-typed text is dropped before the reply target changes.
        page.contentEditText.setText("");
        page.contentEditText.setHint("回复" + nameOf(comment, "author_id", "author_nickname"));
        page.replyTo = comment;
        page.bottomLayout.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(page.contentEditText);
    }
}
