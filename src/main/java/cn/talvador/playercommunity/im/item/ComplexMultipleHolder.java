/*
 * Holds the five title and image view pairs of a multi-article card, indexed by slot. They are
 * filled once in createView and reused on each bind.
 */
package cn.talvador.playercommunity.im.item;

import android.widget.ImageView;
import android.widget.TextView;

public class ComplexMultipleHolder implements ViewHolder {
    public ComplexMultipleHolder(ReceivedComplexMultipleItem owner) {
        this.owner = owner;
        titleViews = new TextView[5];
        imageViews = new ImageView[5];
    }

    final ReceivedComplexMultipleItem owner;

    public TextView[] titleViews;
    public ImageView[] imageViews;
}
