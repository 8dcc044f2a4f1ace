/*
 * Binds each SNSComment of a status-detail page to a row whose text is either "nickname: content"
 * or "nickname回复target: content", with clickable name spans and emotion replacement applied. The
 * adapter keeps the owning SnsStatusDetailPage so the spans and the row click listener it creates
 * can reach the page; CommentUserSpan2 reads detailPage and context through it. Rows are reused
 * through convertView, and child views come from ViewFinder's cache.
 */
package cn.talvador.playercommunity.pages.sns;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import cn.talvador.playercommunity.pojo.SNSComment;

import java.util.List;

class CommentListAdapter2 extends BaseListAdapter {
	/**
	 * The page that owns this list. CommentUserSpan2 uses it to open profiles, and getView reads
	 * the current user's uid from it.
	 */
	final SnsStatusDetailPage detailPage;
	public CommentListAdapter2(final SnsStatusDetailPage param0, Context context, List list) {
		super(context, list);
		detailPage = param0;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.talvador_page_status_detail_comment_item, null);
        } else {
            view = convertView;
        }

        LinearLayout linearLayout = (LinearLayout) ViewFinder.findCachedView(view, R.id.layout_container);

        SpannableTextView textViewComment = (SpannableTextView) ViewFinder.findCachedView(view, R.id.stv_comment);
        // LinkMovementMethod is what lets the ClickableSpans set below receive taps; without it
        // the names would be coloured but not clickable.
        textViewComment.setMovementMethod(LinkMovementMethod.getInstance());

        SNSComment comment = (SNSComment) getItem(position);
        String text = comment.getContent();
        // An empty nickname falls back to the numeric uid as text; for example, uid 1024 shows as
        // "1024".
        String nickname = TextUtils.isEmpty(comment.nickname) ? comment.uid + "" : comment.nickname;
        SpannableStringBuilder builder;
        String replyToNickname = "";
        // A reply to the current user, or a comment with no reply target (uid 0 or negative),
        // shows no reply part, so replyToNickname stays "".
        if (comment.replyToUid == detailPage.currentUser.uid || comment.replyToUid <= 0) {
            builder = new SpannableStringBuilder(nickname + ": " + text);
        } else {
            replyToNickname = TextUtils.isEmpty(comment.replyToNickname) ? (comment.replyToUid + "") : comment.replyToNickname;
            builder = new SpannableStringBuilder(nickname + "回复" + replyToNickname + ": " + text);
        }

        CommentUserSpan2 userSpan = new CommentUserSpan2(this, comment);

        // The span covers exactly the author name, from index 0 to nickname.length().
        builder.setSpan(userSpan, 0, nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (comment.replyToUid > 0) {
            // Example: author "Amy" replying to "Bob" gives "Amy回复Bob: ...", so this span runs
            // from 5 to 8.
            ReplyClickSpan replyClickSpan = new ReplyClickSpan(this, comment);
            // the reply target's name follows the two-character "回复"
            builder.setSpan(
                    replyClickSpan,
                    nickname.length() + 2,
                    nickname.length() + 2 + replyToNickname.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Emotion replacement runs after the spans are set on the same builder, and its result is
        // cast to Spannable.
        Spannable emotionText = (Spannable) EmotionManager.getInstance().replaceEmotions(builder);
        textViewComment.setText(emotionText);


        // The whole row container gets a listener that carries the comment, its position, the
        // author nickname and the row view.
        linearLayout.setOnClickListener(new CommentClickListener2(this, comment, position, nickname, view));

        return view;
    }

}
