/*
 * Renders each comment JSON object as one line of clickable text: "author: content" for a
 * top-level comment, or "author回复parent: content" for a reply. Each name falls back to the numeric
 * id when its nickname is empty. Each name gets a click span that opens that user's page. Emotion
 * codes are then replaced through EmotionManager. The whole row gets a CommentItemClickListener
 * carrying the shown author name and the row position.
 */
package cn.talvador.playercommunity.pages.sns;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.SpannableTextView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONObject;

class CommentListAdapter extends BaseListAdapter {
    /**
     * Every span and listener built here reaches the page's fields and methods through this
     * reference.
     */
    final SnsOthersStatusDetailPage page;

    public CommentListAdapter(SnsOthersStatusDetailPage page, Context context, List<JSONObject> objects) {
        super(context, objects);
        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a reused convertView gets its text and click listener set again
        // below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.talvador_page_status_detail_comment_item, null);
        }
        LinearLayout container = (LinearLayout) ViewFinder.findCachedView(convertView, R.id.layout_container);
        SpannableTextView contentView = (SpannableTextView) ViewFinder.findCachedView(convertView, R.id.stv_comment);
        // Without LinkMovementMethod the ClickableSpans in the text would not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        JSONObject comment = (JSONObject) getItem(position);
        try {
            String authorName;
            if (TextUtils.isEmpty(comment.optString("author_nickname"))) {
                authorName = comment.optInt("author_id") + "";
            } else {
                authorName = comment.optString("author_nickname");
            }
            SpannableStringBuilder spannable;
            // A parent_author_id of 0, or a missing one (optInt gives 0), selects the plain
            // format.
            if (comment.optInt("parent_author_id") > 0) {
                String parentName;
                if (TextUtils.isEmpty(comment.optString("parent_author_nickname"))) {
                    parentName = comment.optInt("parent_author_id") + "";
                } else {
                    parentName = comment.optString("parent_author_nickname");
                }
                spannable = new SpannableStringBuilder(authorName + "回复" + parentName + ": " + comment.optString("content"));
                ReplyTargetClickSpan replySpan = new ReplyTargetClickSpan(this, comment);
                // The reply span starts after the author name and the two-character 回复. For
                // example, author "Ann" and parent "Bob" put the span at 5 to 8.
                spannable.setSpan(replySpan, authorName.length() + 2, authorName.length() + 2 + parentName.length(), 17);
            } else {
                spannable = new SpannableStringBuilder(authorName + ": " + comment.optString("content"));
            }
            spannable.setSpan(new AuthorClickSpan(this, comment), 0, authorName.length(), 17);
            contentView.setText(EmotionManager.getInstance().replaceEmotions(spannable));
            container.setOnClickListener(new CommentItemClickListener(this, comment, authorName, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
