package cn.talvador.playercommunity.im.item;

import android.widget.TextView;

/**
 * Holds the message text view of a ReceivedTextItem row.
 */
public class ReceivedTextHolder extends BaseViewHolder {
  final ReceivedTextItem owner3;

  public ReceivedTextHolder(ReceivedTextItem someItem) {
    super(someItem);
    this.owner3 = someItem;
  }

  public TextView contentView;
}
