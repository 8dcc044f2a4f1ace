/*
 * Common base for rows the local user sent. It keeps the ChatMessage, reports its timestamp as the
 * item time, and binds the user's own avatar and the send status. bindViewHolder stores the holder
 * for later use by updateSendStatus, and bindPosition tags the resend button and avatar with the
 * row position.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

/**
 * <ol>
 * <li>Appearance (owner's avatar, send status)</li>
 * </ol>
 */
public abstract class SentMessageItem extends ConversationItem {
  /**
   * The holder bound most recently; it changes each time the adapter rebinds this item to a
   * recycled view.
   */
  private SentMessageHolder holder;
  private ChatMessage message;

  public SentMessageItem(ConversationHost host, ChatMessage msg, MessageType adapter) {
    super(host, adapter);
    message = msg;
  }

  @Override
  public void bindViewHolder(ViewHolder viewHolder) {
    // Subclass holders such as SentContactCardHolder and SentEmotionHolder pass this check because
    // they extend SentMessageHolder.
    if (!(viewHolder instanceof SentMessageHolder)) {
      throw new IllegalArgumentException("viewHolder is not inherited from " + SentMessageHolder.class);
    }

    holder = (SentMessageHolder) viewHolder;
    getMessage();
    String avatarUrl = TalvadorApplication.getInstance().getUserInfo().avatarUrl;

    AppHelper.loadSmallImage(
            holder.avatarView,
            avatarUrl,
            R.drawable.user_default_avatar);

    updateSendStatus();
  }

  /**
   * Call only after bindViewHolder, since it uses the holder stored there; subtypes other than the
   * three listed leave both views as they were.
   */
  public void updateSendStatus() {
    switch (message.getSubType()) {
      case 256: // sending
        holder.sendingProgress.setVisibility(View.VISIBLE);
        holder.resendButton.setVisibility(View.GONE);
        break;
      case 512: // sent successfully
        holder.sendingProgress.setVisibility(View.GONE);
        holder.resendButton.setVisibility(View.GONE);
        break;
      case 768: // failed to send
        holder.sendingProgress.setVisibility(View.GONE);
        holder.resendButton.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  @Override
  public void bindPosition(ViewHolder viewHolder, int position) {
    SentMessageHolder holder = (SentMessageHolder) viewHolder;
    // resend button's index
    holder.resendButton.setTag(position);
    // These tags are rewritten on every getView because a recycled view may now show a different
    // row.
    holder.avatarView.setTag(position);
  }

  @Override
  public ChatMessage getMessage() {
    return message;
  }

  @Override
  public long getTime() {
    return message.timestamp;
  }
}
