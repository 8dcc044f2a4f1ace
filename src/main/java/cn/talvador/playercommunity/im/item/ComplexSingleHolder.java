/*
 * Caches the image, title, time, excerpt and clickable container views of a single-article card.
 * They are set once in createView and refilled on each bind.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ComplexSingleHolder implements ViewHolder {
    public ComplexSingleHolder(ReceivedComplexSingleItem owner) {
        this.owner = owner;
    }

    final ReceivedComplexSingleItem owner;

    public ImageView imageView;
    public TextView titleView;
    public TextView timeView;
    public TextView excerptView;
    public View container;
}
