/*
 * Base for received chat rows. It keeps the ChatMessage and fills the sender views that all
 * layouts share. Each subclass inflates its own layout and binds its own content after calling
 * super. Time ordering comes from the message timestamp.
 */
package cn.talvador.playercommunity.im.item;

import android.text.TextUtils;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

public abstract class MessageItem extends ConversationItem {
    private ChatMessage message;

    public MessageItem(ConversationHost conversationHost, ChatMessage message, MessageType messageType) {
        super(conversationHost, messageType);
        this.message = message;
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        // A holder not derived from BaseViewHolder is rejected with an exception instead of being
        // partly bound.
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            ChatMessage message = getMessage();
            // senderName must be present. With an empty extra1 the raw sender id shows, so sender
            // 1024 with no name displays "1024".
            viewHolder.senderName.setText(
                    TextUtils.isEmpty(message.extra1) ? String.valueOf(message.senderId) : message.extra1);

            // The title is set both ways on every bind, so a reused holder never keeps the
            // previous message's title; GONE also frees the space it took.
            if (viewHolder.senderTitle != null) {
                if (!TextUtils.isEmpty(message.extra2)) {
                    viewHolder.senderTitle.setVisibility(View.VISIBLE);
                    viewHolder.senderTitle.setText(message.extra2);
                } else {
                    viewHolder.senderTitle.setVisibility(View.GONE);
                }
            }

            if (viewHolder.avatar != null) {
                AppHelper.loadSmallImage(viewHolder.avatar, message.extra3, R.drawable.user_default_avatar);
            }
        } else {
            throw new IllegalArgumentException("viewHolder is not inherited from " + BaseViewHolder.class);
        }
    }

    @Override
    public void bindPosition(ViewHolder holder, int position) {
        // Requires a BaseViewHolder whose avatar was found; the position goes onto the avatar, the
        // view that receives the host's avatar listeners in createView.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.avatar.setTag(position);
    }

    @Override
    public ChatMessage getMessage() {
        return message;
    }

    @Override
    public long getTime() {
        return message.timestamp;
    }
}
