/*
 * Adds the message text view to the common sent-message views.
 */
package cn.talvador.playercommunity.im.item;

import android.widget.TextView;

public class SentTextHolder extends SentMessageHolder {
    public SentTextHolder(SentTextItem owner) {
        super(owner);
    }

    public TextView textView;
}
