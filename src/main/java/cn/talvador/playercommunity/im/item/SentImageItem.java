/*
 * Conversation row for an image the user sent. createView wires the avatar, image, progress and
 * resend views to the host's listeners. bindViewHolder loads the image whose URL is the message
 * content. bindPosition tags the image view with the row position, so the shared host listener
 * attached to it has that position on click.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

public class SentImageItem extends SentMessageItem {
    public SentImageItem(ConversationHost host, ChatMessage message) {
        super(host, message, MessageType.SENT_IMAGE_MESSAGE);
    }

    @Override
    public View createView() {
        View rootView = getInflater().inflate(R.layout.conversation_msg_sent_image, null);
        SentImageHolder holder = new SentImageHolder(this);
        holder.avatarView = (ImageView) rootView.findViewById(R.id.iv_sender_avatar);
        holder.contentImage = (ImageView) rootView.findViewById(R.id.iv_content_image);
        holder.sendingProgress = (ProgressBar) rootView.findViewById(R.id.pb_sending);
        holder.resendButton = (ImageButton) rootView.findViewById(R.id.ib_trigger_resend_options);

        // Every image row shares the host's content listener, which receives no item reference;
        // only the position tag set in bindPosition tells the rows apart.
        holder.contentImage.setOnClickListener(getHost().getContentClickListener());
        holder.resendButton.setOnClickListener(getHost().getResendListener());
        holder.avatarView.setOnClickListener(getHost().getAvatarClickListener());
        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        super.bindViewHolder(viewHolder);
        SentImageHolder holder = (SentImageHolder) viewHolder;
        // For this message type, the content field holds the image URL rather than text.
        String imageUrl = getMessage().content;
        AppHelper.loadBigImage(holder.contentImage, imageUrl, R.drawable.icon_imageviewer_light, true);
    }

    @Override
    public void bindPosition(ViewHolder viewHolder, int position) {
        super.bindPosition(viewHolder, position);
        ((SentImageHolder) viewHolder).contentImage.setTag(position);
    }
}
