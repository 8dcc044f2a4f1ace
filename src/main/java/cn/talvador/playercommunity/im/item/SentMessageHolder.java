/*
 * Base holder for rows sent by the local user: the avatar, resend button and sending progress that
 * SentMessageItem binds.
 */
package cn.talvador.playercommunity.im.item;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class SentMessageHolder implements ViewHolder {
  final SentMessageItem owner;

  public SentMessageHolder(SentMessageItem someItem) {
    this.owner = someItem;
  }

  ImageView avatarView;
  ImageButton resendButton;
  ProgressBar sendingProgress;
}
