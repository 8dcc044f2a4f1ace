/*
 * Renders a contact card sent by the local user. createView fills both the shared sent-message
 * fields (own avatar, progress bar, resend button) and the card fields. bindViewHolder first lets
 * SentMessageItem bind the avatar and send status, then shows the contact's avatar, nickname and
 * id from the message's extra content. Taps on any card go to a single shared
 * ContactCardClickListener.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

public class SentContactCardItem extends SentMessageItem {
  public SentContactCardItem(ConversationHost host, ChatMessage msg) {
    super(host, msg, MessageType.SENT_CONTACT_CARD);
  }

  @Override
  public View createView() {
    View view = getInflater().inflate(R.layout.conversation_msg_sent_contact_card, null);
    SentContactCardHolder holder = new SentContactCardHolder(this);
    holder.avatarView = (ImageView) view.findViewById(R.id.iv_sender_avatar);
    holder.sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
    holder.resendButton = (ImageButton) view.findViewById(R.id.ib_trigger_resend_options);
    holder.avatarView2 = (ImageView) view.findViewById(R.id.iv_contact_avatar);
    holder.nameView = (TextView) view.findViewById(R.id.tv_contact_name);
    holder.idView = (TextView) view.findViewById(R.id.tv_contact_id);
    holder.cardContainer = view.findViewById(R.id.layout_message_container);
    // The shared listener learns which contact was tapped only from the tag set at bind time.
    holder.cardContainer.setOnClickListener(cardClickListener);
    holder.resendButton.setOnClickListener(getHost().getResendListener());
    holder.avatarView.setOnClickListener(getHost().getAvatarClickListener());
    view.setTag(holder);
    return view;
  }

  @Override
  public void bindViewHolder(ViewHolder holder) {
    super.bindViewHolder(holder);
    SentContactCardHolder viewHolder = (SentContactCardHolder) holder;

    ChatMessage msg = getMessage();

    AppHelper.loadBigImage(viewHolder.avatarView2,
                           msg.extContent.optString("avatar_url"),
                           R.drawable.user_default_avatar_big);
    viewHolder.nameView.setText(msg.extContent.optString("nickname"));
    viewHolder.idView.setText(msg.extContent.optString("yyid"));
    // Set on every bind because a recycled row still carries the previous message, and
    // ContactCardClickListener reads this tag to open the contact's page.
    viewHolder.cardContainer.setTag(msg);

  }

  public static View.OnClickListener cardClickListener = new ContactCardClickListener();
}
