/*
 * Holder for a received voice row: its play button, duration and unread views, its control layout,
 * and a reference to the owning ReceivedVoiceConversationItem.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.legacy.lib.ui.PlayButton;

public class ReceivedVoiceHolder extends BaseViewHolder {
  final ReceivedVoiceConversationItem owner4;

  public ReceivedVoiceHolder(ReceivedVoiceConversationItem someItem) {
    super(someItem);
    this.owner4 = someItem;
  }

  PlayButton playButton;
  TextView durationView;
  ImageView unreadView;
  View controlLayout;
}
