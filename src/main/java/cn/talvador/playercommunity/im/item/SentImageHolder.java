/*
 * Adds the sent image's view to the common sent-message views.
 */
package cn.talvador.playercommunity.im.item;

import android.widget.ImageView;

class SentImageHolder extends SentMessageHolder {
    SentImageHolder(SentImageItem owner) {
        super(owner);
    }

    ImageView contentImage;
}
