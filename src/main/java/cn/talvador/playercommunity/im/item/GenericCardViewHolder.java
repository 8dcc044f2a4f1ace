/*
 * Caches the generic card's image, title, content and container views; ReceivedGenericCardItem
 * tags the container with its ChatMessage so GenericCardClickListener2 can read it on tap.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GenericCardViewHolder extends BaseViewHolder {
    public ImageView cardImage;
    public TextView cardTitle;
    public TextView cardContent;
    public View messageContainer;
    final ReceivedGenericCardItem genericCardItem;

    public GenericCardViewHolder(ReceivedGenericCardItem item) {
        super(item);
        this.genericCardItem = item;
    }
}
