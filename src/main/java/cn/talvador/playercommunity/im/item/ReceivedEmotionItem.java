/*
 * Renders a received sticker message. The message content names the icon and the "id" field of
 * extContent names its pack, which EmotionManager resolves to an EmotionIcon. When no icon is
 * found, a placeholder drawable is shown instead. Only the sender avatar gets listeners; the
 * sticker itself has none.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.lib.emotion.EmotionIcon;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;

public class ReceivedEmotionItem extends MessageItem {
    public ReceivedEmotionItem(ConversationHost conversationHost, ChatMessage message) {
        super(conversationHost, message, MessageType.RECEIVED_EMOTION_MESSAGE);
    }

    @Override
    public View createView() {
        View view = getInflater().inflate(R.layout.conversation_msg_received_emotion, null);

        EmotionViewHolder viewHolder = new EmotionViewHolder(this);
        viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_sender_avatar);
        viewHolder.senderName = (TextView) view.findViewById(R.id.tv_sender_name);
        viewHolder.senderTitle = (TextView) view.findViewById(R.id.tv_sender_title);
        viewHolder.emotionImage = (ImageView) view.findViewById(R.id.iv_content_image);

        viewHolder.avatar.setOnClickListener(getHost().getAvatarClickListener());
        viewHolder.avatar.setOnLongClickListener(getHost().getAvatarLongClickListener());

        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        super.bindViewHolder(holder);

        EmotionViewHolder viewHolder = (EmotionViewHolder) holder;

        EmotionIcon emotionIcon = null;
        ChatMessage message = getMessage();
        // Without extra data no lookup happens and the placeholder is used.
        if (message.hasExtra()) {
            // A missing "id" defaults to pack 1, so an empty extContent with content "smile" looks
            // up icon "smile" in pack 1.
            int groupId = message.extContent.optInt("id", 1);

            emotionIcon = EmotionManager.getInstance().getPackIcon(groupId, message.content);
        }

        if (emotionIcon != null) {
            // The bitmap is requested with the item's context and the value 240 on each bind; the
            // else branch resets the view so a reused row never keeps an earlier sticker.
            viewHolder.emotionImage.setImageBitmap(emotionIcon.getBitmap(getContext(), 240));
        } else {
            viewHolder.emotionImage.setImageResource(R.drawable.icon_imageviewer_light);
        }
    }
}
