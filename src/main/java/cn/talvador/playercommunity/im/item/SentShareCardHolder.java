/*
 * Adds the shared item's image, title, excerpt and clickable container views to the common
 * sent-message views.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SentShareCardHolder extends SentMessageHolder {
    SentShareCardHolder(SentShareCardItem owner) {
        super(owner);
    }

    public ImageView shareAvatarView;
    public TextView titleView;
    public TextView excerptView;
    public View container;
}
