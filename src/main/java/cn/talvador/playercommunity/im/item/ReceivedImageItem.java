/*
 * Renders a received picture whose URL is the message content, loaded into the content image over
 * a placeholder. Both the avatar and the picture carry the row position as their tag. bindPosition
 * adds the picture's tag after super has set the avatar's. The picture also gets the host's
 * content click listener.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

public class ReceivedImageItem extends MessageItem {
    public ReceivedImageItem(ConversationHost conversationHost, ChatMessage message) {
        super(conversationHost, message, MessageType.RECEIVED_IMAGE_MESSAGE);
    }

    @Override
    public View createView() {
        View view = getInflater().inflate(R.layout.conversation_msg_received_image, null);

        ImageViewHolder viewHolder = new ImageViewHolder(this);
        viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_sender_avatar);
        viewHolder.senderName = (TextView) view.findViewById(R.id.tv_sender_name);
        viewHolder.senderTitle = (TextView) view.findViewById(R.id.tv_sender_title);
        viewHolder.contentImage = (ImageView) view.findViewById(R.id.iv_content_image);

        viewHolder.avatar.setOnClickListener(getHost().getAvatarClickListener());
        viewHolder.avatar.setOnLongClickListener(getHost().getAvatarLongClickListener());
        // Unlike the card items, a tap on the picture goes to a listener supplied by the host, not
        // to a static one in this package.
        viewHolder.contentImage.setOnClickListener(getHost().getContentClickListener());

        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        super.bindViewHolder(holder);

        ImageViewHolder viewHolder = (ImageViewHolder) holder;

        ChatMessage message = getMessage();
        // The picture URL is the message content itself, not a field of extContent.
        AppHelper.loadBigImage(viewHolder.contentImage, message.content, R.drawable.icon_imageviewer_light, true);
    }

    @Override
    public void bindPosition(ViewHolder holder, int position) {
        // super tags the avatar first; both views then hold the same position, for example 7 for
        // the eighth row.
        super.bindPosition(holder, position);
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        viewHolder.contentImage.setTag(position);
    }
}
