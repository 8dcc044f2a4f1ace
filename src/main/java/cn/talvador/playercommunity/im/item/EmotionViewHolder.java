/*
 * Adds the sticker image view to the shared sender views; ReceivedEmotionItem's createView and
 * bindViewHolder fill it.
 */
package cn.talvador.playercommunity.im.item;

import android.widget.ImageView;

public class EmotionViewHolder extends BaseViewHolder {
    public ImageView emotionImage;
    final ReceivedEmotionItem emotionItem;

    public EmotionViewHolder(ReceivedEmotionItem emotionItem) {
        super(emotionItem);
        this.emotionItem = emotionItem;
    }
}
