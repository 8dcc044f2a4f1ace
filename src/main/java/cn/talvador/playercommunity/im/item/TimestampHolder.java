/*
 * Keeps the time label of a timestamp row, found once in TimestampItem.createView.
 */
package cn.talvador.playercommunity.im.item;

import android.widget.TextView;

public class TimestampHolder implements ViewHolder {
    public TimestampHolder(TimestampItem owner) {
        this.owner = owner;
    }

    TextView timeView;
    final TimestampItem owner;
}
