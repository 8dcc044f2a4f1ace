/*
 * Caches the contact-card views found in ReceivedContactCardItem.createView so binding never
 * repeats the lookups; messageContainer also carries the bound ChatMessage as its tag for the
 * click listener.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactCardViewHolder extends BaseViewHolder {
    public ImageView contactAvatar;
    public TextView contactName;
    public TextView contactId;
    public View messageContainer;
    final ReceivedContactCardItem contactCardItem;

    public ContactCardViewHolder(ReceivedContactCardItem item) {
        super(item);
        this.contactCardItem = item;
    }
}
