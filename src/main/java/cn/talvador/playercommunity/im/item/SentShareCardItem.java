/*
 * Conversation row for a share card the user sent. createView wires the common sent-message views
 * and puts the static ShareCardClickListener on the container. bindViewHolder runs the base
 * binding, then fills the image, title and excerpt from extContent. It also tags the container
 * with that JSON, from which the listener reads content_url.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

import org.json.JSONObject;

public class SentShareCardItem extends SentMessageItem {

    /**
     * One instance serves every share card; the listener has no fields and works only from the
     * view tag.
     */
    public static View.OnClickListener cardClickListener = new ShareCardClickListener();

    public SentShareCardItem(ConversationHost host, ChatMessage message) {
        super(host, message, MessageType.SENT_SHARE_CARD);
    }

    @Override
    public View createView() {
        View rootView = getInflater().inflate(R.layout.conversation_msg_sent_share_card, null);
        SentShareCardHolder holder = new SentShareCardHolder(this);
        holder.avatarView = (ImageView) rootView.findViewById(R.id.iv_sender_avatar);
        holder.sendingProgress = (ProgressBar) rootView.findViewById(R.id.pb_sending);
        holder.resendButton = (ImageButton) rootView.findViewById(R.id.ib_trigger_resend_options);
        holder.shareAvatarView = (ImageView) rootView.findViewById(R.id.iv_share_avatar);
        holder.titleView = (TextView) rootView.findViewById(R.id.tv_share_title);
        holder.excerptView = (TextView) rootView.findViewById(R.id.tv_share_content);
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
        SentShareCardHolder holder = (SentShareCardHolder) viewHolder;
        ChatMessage message = getMessage();
        // Read without a hasExtra check, so every share-card message is expected to carry
        // extContent.
        JSONObject json = message.extContent;
        ImageCacheManager.getImageCache().display(holder.shareAvatarView, json.optString("img_url"), R.drawable.icon_imageviewer_light, true);
        holder.titleView.setText(json.optString("title"));
        holder.excerptView.setText(json.optString("excerpt"));
        // The tag is the JSON, not the ChatMessage, to match the JSONObject cast in
        // ShareCardClickListener.
        holder.container.setTag(json);
    }
}
