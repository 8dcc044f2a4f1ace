/*
 * Adds the emotion image view to the sent-message holder, with a reference to its owning item.
 */
package cn.talvador.playercommunity.im.item;

import android.widget.ImageView;

class SentEmotionHolder extends SentMessageHolder {
  final SentEmotionItem owner6;

  SentEmotionHolder(SentEmotionItem someItem) {
    super(someItem);
    this.owner6 = someItem;
  }

  ImageView imageView;
}
