/*
 * Renders a received share card with a picture, title and excerpt from extContent, loading the
 * picture through ImageCacheManager instead of AppHelper. Its views live in a GenericMessageHolder
 * whose nameView shows the title and whose titleView shows the excerpt. Unlike the other cards,
 * the container's tag holds the extContent JSONObject itself, not the ChatMessage, and
 * ShareCardClickListener2 reads it as such.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

import org.json.JSONObject;

public class ReceivedShareCardItem extends MessageItem {
    /**
     * Shared across rows; this item and the listener must agree on the tag's type, because the
     * listener casts it to JSONObject.
     */
    public static View.OnClickListener clickListener = new ShareCardClickListener2();

    public ReceivedShareCardItem(ConversationHost conversationHost, ChatMessage message) {
        super(conversationHost, message, MessageType.RECEIVED_SHARE_CARD);
    }

    @Override
    public View createView() {
        View view = getInflater().inflate(R.layout.conversation_msg_received_share_card, null);

        GenericMessageHolder viewHolder = new GenericMessageHolder(this);
        viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_sender_avatar);
        viewHolder.senderName = (TextView) view.findViewById(R.id.tv_sender_name);
        viewHolder.senderTitle = (TextView) view.findViewById(R.id.tv_sender_title);
        viewHolder.nameView = (TextView) view.findViewById(R.id.tv_share_title);
        viewHolder.avatarView = (ImageView) view.findViewById(R.id.iv_share_avatar);
        viewHolder.titleView = (TextView) view.findViewById(R.id.tv_share_content);
        viewHolder.controlView = view.findViewById(R.id.layout_message_container);

        viewHolder.controlView.setOnClickListener(clickListener);
        viewHolder.avatar.setOnClickListener(getHost().getAvatarClickListener());
        viewHolder.avatar.setOnLongClickListener(getHost().getAvatarLongClickListener());

        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        super.bindViewHolder(holder);

        GenericMessageHolder viewHolder = (GenericMessageHolder) holder;

        // extContent is read with no hasExtra check, so this bind expects the JSON to be present.
        JSONObject extData = getMessage().extContent;

        ImageCacheManager.getImageCache().display(viewHolder.avatarView,
                extData.optString("img_url"), R.drawable.icon_imageviewer_light, true);
        viewHolder.nameView.setText(extData.optString("title"));
        viewHolder.titleView.setText(extData.optString("excerpt"));

        // If this tag were set to the ChatMessage, ShareCardClickListener2's cast would throw
        // ClassCastException.
        viewHolder.controlView.setTag(extData);
    }
}
