/*
 * Adds the card's avatar, title, content and clickable container views to the sent-message views
 * inherited from SentMessageHolder.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SentGenericCardHolder extends SentMessageHolder {
    SentGenericCardHolder(SentGenericCardItem owner) {
        super(owner);
    }

    public ImageView cardAvatarView;
    public TextView titleView;
    public TextView contentView;
    public View container;
}
