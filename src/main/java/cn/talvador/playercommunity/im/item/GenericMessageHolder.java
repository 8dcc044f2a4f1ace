package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for the avatar, name, title and control views, tied to the ReceivedShareCardItem that
 * created it.
 */
public class GenericMessageHolder extends BaseViewHolder {
  final ReceivedShareCardItem owner2;

  public GenericMessageHolder(ReceivedShareCardItem someItem) {
    super(someItem);
    this.owner2 = someItem;
  }

  public ImageView avatarView;
  public TextView nameView;
  public TextView titleView;
  public View controlView;
}
