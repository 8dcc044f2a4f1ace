/*
 * Renders a received generic card with an image, title and body text from the message's extContent
 * JSON. createView caches the views in a GenericCardViewHolder tagged on the root and attaches the
 * shared GenericCardClickListener2 to the card container. bindViewHolder fills the views and tags
 * the container with the ChatMessage. The listener then uses that message's "_type" to pick a
 * page.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

public class ReceivedGenericCardItem extends MessageItem {
    /**
     * A single listener serves all rows; which card was tapped comes only from the container's
     * tag.
     */
    public static View.OnClickListener clickListener = new GenericCardClickListener2();

    public ReceivedGenericCardItem(ConversationHost conversationHost, ChatMessage message) {
        super(conversationHost, message, MessageType.RECEIVED_GENERIC_CARD);
    }

    @Override
    public View createView() {
        View view = getInflater().inflate(R.layout.conversation_msg_received_generic_card, null);

        GenericCardViewHolder viewHolder = new GenericCardViewHolder(this);
        viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_sender_avatar);
        viewHolder.senderName = (TextView) view.findViewById(R.id.tv_sender_name);
        viewHolder.senderTitle = (TextView) view.findViewById(R.id.tv_sender_title);
        viewHolder.cardTitle = (TextView) view.findViewById(R.id.tv_message_title);
        // The card picture uses iv_avatar, a different view from iv_sender_avatar, which holds the
        // sender's picture.
        viewHolder.cardImage = (ImageView) view.findViewById(R.id.iv_avatar);
        viewHolder.cardContent = (TextView) view.findViewById(R.id.tv_content);
        viewHolder.messageContainer = view.findViewById(R.id.layout_message_container);

        viewHolder.messageContainer.setOnClickListener(clickListener);
        viewHolder.avatar.setOnClickListener(getHost().getAvatarClickListener());
        viewHolder.avatar.setOnLongClickListener(getHost().getAvatarLongClickListener());

        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        super.bindViewHolder(holder);

        GenericCardViewHolder viewHolder = (GenericCardViewHolder) holder;

        ChatMessage message = getMessage();
        // Without extra data the image, title and content views are not updated by this bind.
        if (message.hasExtra()) {
            AppHelper.loadBigImage(viewHolder.cardImage,
                    message.extContent.optString("avatar_url"), R.drawable.user_default_avatar_big);
            viewHolder.cardTitle.setText(message.extContent.optString("title"));
            viewHolder.cardContent.setText(message.extContent.optString("content"));
        }
        // Tagged even without extra data; the listener then reads "_type" as 0 and does nothing.
        viewHolder.messageContainer.setTag(message);
    }
}
