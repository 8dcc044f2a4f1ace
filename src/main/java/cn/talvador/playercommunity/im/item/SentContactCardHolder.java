/*
 * Adds the contact card's avatar, name, id and container views to the common sent-message holder,
 * so the base binding of own avatar and send status still applies.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SentContactCardHolder extends SentMessageHolder {
  final SentContactCardItem owner5;

  SentContactCardHolder(SentContactCardItem someItem) {
    super(someItem);
    this.owner5 = someItem;
  }

  public ImageView avatarView2;
  public TextView nameView;
  public TextView idView;      // label: id
  public View cardContainer;
}
