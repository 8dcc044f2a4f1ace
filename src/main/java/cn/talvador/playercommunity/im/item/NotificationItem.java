package cn.talvador.playercommunity.im.item;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.utils.HtmlUtils;

public class NotificationItem extends ConversationItem {
    private ChatMessage message;

    public NotificationItem(ConversationHost host, ChatMessage message) {
        super(host, MessageType.NOTIFICATION_MESSAGE);
        this.message = message;
    }

    @Override
    public View createView() {
        View rootView = getInflater().inflate(R.layout.conversation_msg_notification, null);
        NotificationHolder holder = new NotificationHolder(this);
        holder.textView = (TextView) rootView.findViewById(R.id.tv_message_content);

        // LinkMovementMethod lets the link spans set in bindViewHolder react to taps; without it
        // they would be drawn but inert.
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        NotificationHolder holder = (NotificationHolder) viewHolder;
        if (message.content.contains("wh://")) {
            Spannable spannable = HtmlUtils.linkify(message.content, getHost().getLinkListener());
            holder.textView.setText(spannable);
        } else {
            holder.textView.setText(message.content);
        }
    }

    @Override
    public long getTime() {
        return message.timestamp;
    }

    @Override
    public ChatMessage getMessage() {
        return message;
    }
}
