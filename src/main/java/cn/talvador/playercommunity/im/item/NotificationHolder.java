/*
 * Keeps the single TextView of a notification row, found once in NotificationItem.createView.
 */
package cn.talvador.playercommunity.im.item;

import android.widget.TextView;

public class NotificationHolder implements ViewHolder {
    public NotificationHolder(NotificationItem owner) {
        this.owner = owner;
    }
    final NotificationItem owner;

    public TextView textView;
}
