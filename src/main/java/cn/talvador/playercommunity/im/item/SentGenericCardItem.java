/*
 * Conversation row for a generic card the user sent. createView wires the sender avatar, sending
 * progress and resend button to host listeners, and puts the static GenericCardClickListener on
 * the card container. bindViewHolder runs the base binding, fills avatar, title and content from
 * extContent, and tags the container with the ChatMessage. The listener uses that message's _type
 * to choose a page.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

public class SentGenericCardItem extends SentMessageItem {
    /**
     * A single instance serves every card; the listener has no fields and reads everything it
     * needs from the clicked view's tag.
     */
    public static View.OnClickListener cardClickListener = new GenericCardClickListener();
    public SentGenericCardItem(ConversationHost host, ChatMessage message) {
        super(host, message, MessageType.SENT_GENERIC_CARD);
    }

    @Override
    public View createView() {
        View rootView = getInflater().inflate(R.layout.conversation_msg_sent_generic_card, null);
        SentGenericCardHolder holder = new SentGenericCardHolder(this);
        holder.avatarView = (ImageView) rootView.findViewById(R.id.iv_sender_avatar);
        holder.sendingProgress = (ProgressBar) rootView.findViewById(R.id.pb_sending);
        holder.resendButton = (ImageButton) rootView.findViewById(R.id.ib_trigger_resend_options);
        holder.cardAvatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
        holder.titleView = (TextView) rootView.findViewById(R.id.tv_message_title);
        holder.contentView = (TextView) rootView.findViewById(R.id.tv_content);
        holder.container = rootView.findViewById(R.id.layout_message_container);

        holder.container.setOnClickListener(cardClickListener);
        holder.resendButton.setOnClickListener(getHost().getResendListener());
        holder.avatarView.setOnClickListener(getHost().getAvatarClickListener());

        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        super.bindViewHolder(viewHolder);
        SentGenericCardHolder holder = (SentGenericCardHolder) viewHolder;
        ChatMessage message = getMessage();
        if (message.hasExtra()) {
            AppHelper.loadBigImage(holder.cardAvatarView, message.extContent.optString("avatar_url"),
                    R.drawable.user_default_avatar_big);
            holder.titleView.setText(message.extContent.optString("title"));
            holder.contentView.setText(message.extContent.optString("content"));
        }
        // The tag is set outside the hasExtra check, so every bound container carries its current
        // message for GenericCardClickListener.
        holder.container.setTag(message);
    }
}
