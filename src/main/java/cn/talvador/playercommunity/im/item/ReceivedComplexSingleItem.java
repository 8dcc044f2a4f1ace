/*
 * Conversation row for a received single-article card showing an image, title, time label and
 * excerpt from the message's extContent. createView finds the views, stores them in a
 * ComplexSingleHolder and attaches a ComplexSingleClickListener to the container. bindViewHolder
 * fills the views and tags the container with the extContent JSON, from which the listener takes
 * content_url.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;

public class ReceivedComplexSingleItem extends ConversationItem {
    private ChatMessage message;

    public ReceivedComplexSingleItem(ConversationHost host, ChatMessage message) {
        super(host, MessageType.RECEIVED_COMPLEX_SINGLE);
        this.message = message;
    }

    @Override
    public View createView() {
        View rootView = getInflater().inflate(R.layout.conversation_msg_received_complex_single, null);
        ComplexSingleHolder holder = new ComplexSingleHolder(this);
        holder.imageView = (ImageView) rootView.findViewById(R.id.iv_img);
        holder.titleView = (TextView) rootView.findViewById(R.id.tv_title);
        holder.timeView = (TextView) rootView.findViewById(R.id.tv_time);
        holder.excerptView = (TextView) rootView.findViewById(R.id.tv_excerpt);
        holder.container = rootView.findViewById(R.id.layout_item);
        holder.container.setOnClickListener(new ComplexSingleClickListener(this));
        rootView.setTag(holder);

        return rootView;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        ComplexSingleHolder holder = (ComplexSingleHolder) viewHolder;
        // Without extras, no view is filled and the container gets no new tag, so clicks see
        // whatever tag it already had.
        if (message.hasExtra()) {
            holder.container.setTag(message.extContent);
            holder.titleView.setText(message.extContent.optString("title"));
            // The label uses the card's own timestamp field from extContent, not
            // message.timestamp, which is the value getTime returns.
            holder.timeView.setText(ZodiacDateUtil.getDayAndTimeLabel(message.extContent.optLong("timestamp")));
            holder.excerptView.setText(message.extContent.optString("excerpt"));
            ImageCacheManager.getImageCache().display(holder.imageView, message.extContent.optString("img_url"), R.drawable.icon_imageviewer_light, true);
        }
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
