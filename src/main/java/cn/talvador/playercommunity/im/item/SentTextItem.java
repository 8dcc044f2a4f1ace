/*
 * Conversation row for a text message the user sent. createView wires the text, avatar, progress
 * and resend views. bindViewHolder turns the content into a Spannable with emotions replaced and
 * caches it on message.extraObject so later binds reuse it. It then lets linkifyUrls add URL links
 * using the activity.
 */
package cn.talvador.playercommunity.im.item;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;

import net.solrilor.android.lib.paginize.PageActivity;

public class SentTextItem extends SentMessageItem {
    public SentTextItem(ConversationHost host, ChatMessage message) {
        super(host, message, MessageType.SENT_TEXT_MESSAGE);
    }

    @Override
    public boolean isLinkable() {
        return true;
    }

    @Override
    public View createView() {
        View rootView = getInflater().inflate(R.layout.conversation_msg_sent_text, null);
        SentTextHolder holder = new SentTextHolder(this);
        holder.avatarView = (ImageView) rootView.findViewById(R.id.iv_sender_avatar);
        holder.textView = (TextView) rootView.findViewById(R.id.tv_message_content);
        holder.sendingProgress = (ProgressBar) rootView.findViewById(R.id.pb_sending);
        holder.resendButton = (ImageButton) rootView.findViewById(R.id.ib_trigger_resend_options);

        // Needed so the link spans added in bindViewHolder respond to taps.
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.resendButton.setOnClickListener(getHost().getResendListener());
        holder.avatarView.setOnClickListener(getHost().getAvatarClickListener());

        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        super.bindViewHolder(viewHolder);
        SentTextHolder sth = (SentTextHolder) viewHolder;
        ChatMessage message = getMessage();
        String content = message.content;
        // Emotion replacement runs once per message; the result is stored on the message and
        // reused whenever the row is bound again.
        if (message.extraObject == null) {
            SpannableString spannable = new SpannableString(content);
            message.extraObject = (Spannable) EmotionManager.getInstance().replaceEmotions(spannable);
        }
        // Checked again because replaceEmotions may hand back null, in which case the text is not
        // set.
        if (message.extraObject != null) {
            sth.textView.setText((Spannable) message.extraObject);
            // Reads back the text the TextView now holds so linkifyUrls can add spans to it. When
            // linkifyUrls reports a change, the text is set again so the view shows the new spans.
            Spannable spannable = (Spannable) sth.textView.getText();
            if (linkifyUrls((PageActivity) getContext(), spannable)) {
                sth.textView.setText(spannable);
            }
        }
    }
}
