/*
 * Supplies the Context and the shared click, long-click, resend and link listeners that
 * conversation items attach to the views they create.
 */
package cn.talvador.playercommunity.im;

import android.content.Context;
import android.view.View;

import cn.talvador.playercommunity.legacy.lib.ui.ClickSpan;

public interface ConversationHost {
  Context getContext();
  ClickSpan.OnClickListener getLinkListener();
  View.OnClickListener getResendListener();
  View.OnClickListener getAvatarClickListener();
  View.OnLongClickListener getAvatarLongClickListener();
  View.OnClickListener getContentClickListener();
}
