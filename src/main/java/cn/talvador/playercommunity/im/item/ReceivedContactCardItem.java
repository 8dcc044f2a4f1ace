/*
 * Renders a received contact card with another user's avatar, nickname and "yyid" value, all from
 * the message's extContent JSON. createView inflates the layout once, caches its views in a
 * ContactCardViewHolder stored as the root's tag, and wires the listeners. bindViewHolder then
 * fills those views for the current message. Taps on the card go to one shared static listener,
 * which learns which message was tapped from the container's tag.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

public class ReceivedContactCardItem extends MessageItem {
    /**
     * One instance serves every contact card row, so it holds no per-row state and depends on the
     * tag set in bindViewHolder.
     */
    public static View.OnClickListener clickListener = new ContactCardClickListener2();

    public ReceivedContactCardItem(ConversationHost conversationHost, ChatMessage message) {
        super(conversationHost, message, MessageType.RECEIVED_CONTACT_CARD);
    }

    @Override
    public View createView() {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // here.
        View view = getInflater().inflate(R.layout.conversation_msg_received_contact_card, null);

        ContactCardViewHolder viewHolder = new ContactCardViewHolder(this);
        viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_sender_avatar);
        viewHolder.senderName = (TextView) view.findViewById(R.id.tv_sender_name);
        viewHolder.senderTitle = (TextView) view.findViewById(R.id.tv_sender_title);
        viewHolder.contactAvatar = (ImageView) view.findViewById(R.id.iv_contact_avatar);
        viewHolder.contactName = (TextView) view.findViewById(R.id.tv_contact_name);
        viewHolder.contactId = (TextView) view.findViewById(R.id.tv_contact_id);
        viewHolder.messageContainer = view.findViewById(R.id.layout_message_container);

        viewHolder.messageContainer.setOnClickListener(clickListener);
        viewHolder.avatar.setOnClickListener(getHost().getAvatarClickListener());
        viewHolder.avatar.setOnLongClickListener(getHost().getAvatarLongClickListener());

        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        // super fills the sender views first; the cast below assumes createView built this holder.
        super.bindViewHolder(holder);

        ContactCardViewHolder viewHolder = (ContactCardViewHolder) holder;

        ChatMessage message = getMessage();
        AppHelper.loadBigImage(viewHolder.contactAvatar,
                message.extContent.optString("avatar_url"), R.drawable.user_default_avatar_big);
        viewHolder.contactName.setText(message.extContent.optString("nickname"));
        viewHolder.contactId.setText(message.extContent.optString("yyid"));
        // Re-tagged on every bind so that a reused container points the click listener at the
        // message now shown.
        viewHolder.messageContainer.setTag(message);
    }
}
