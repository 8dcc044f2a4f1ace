/*
 * Conversation row that shows a preformatted time text given at construction. createView inflates
 * the layout and tags the root with a TimestampHolder, and bindViewHolder writes the text into it.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;

public class TimestampItem extends ConversationItem {
    private String text;

    public TimestampItem(ConversationHost host, String text) {
        super(host, MessageType.TIMESTAMP_MESSAGE);
        this.text = text;
    }

    @Override
    public View createView() {
        TimestampHolder holder = new TimestampHolder(this);
        View rootView = getInflater().inflate(R.layout.conversation_msg_time, null);
        holder.timeView = (TextView) rootView.findViewById(R.id.tv_timestamp);
        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        // Any other holder type fails at once with an IllegalArgumentException naming the expected
        // class, instead of a ClassCastException from the cast below.
        if (!(viewHolder instanceof TimestampHolder)) {
            throw new IllegalArgumentException("viewHolder is not inherited from " + TimestampHolder.class);
        }
        TimestampHolder timestampHolder = (TimestampHolder) viewHolder;
        timestampHolder.timeView.setText(text);
    }
}
