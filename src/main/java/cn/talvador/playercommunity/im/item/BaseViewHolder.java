/*
 * Holds the sender avatar, name and title views that every received-message layout shares, plus
 * the item that built it.
 */
package cn.talvador.playercommunity.im.item;

import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder implements ViewHolder {
    final MessageItem owner;
    ImageView avatar;
    TextView senderName;
    TextView senderTitle;

    public BaseViewHolder(MessageItem owner) {
        this.owner = owner;
    }
}
