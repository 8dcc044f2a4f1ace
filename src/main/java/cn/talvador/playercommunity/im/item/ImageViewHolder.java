/*
 * Adds the picture view to the shared sender views; ReceivedImageItem tags it with the row
 * position.
 */
package cn.talvador.playercommunity.im.item;

import android.widget.ImageView;

public class ImageViewHolder extends BaseViewHolder {
    public ImageView contentImage;
    final ReceivedImageItem receivedImageItem;

    public ImageViewHolder(ReceivedImageItem receivedImageItem) {
        super(receivedImageItem);
        this.receivedImageItem = receivedImageItem;
    }
}
