/*
 * Renders an emotion sent by the local user. After the base binding of avatar and send status, it
 * looks up the icon by the pack id in the extra content and by the message text as the key. It
 * shows a default image when there is no extra or no icon is found.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.lib.emotion.EmotionIcon;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;

public class SentEmotionItem extends SentMessageItem {

  public SentEmotionItem(ConversationHost host, ChatMessage msg) {
    super(host, msg, MessageType.SENT_EMOTION_MESSAGE);
  }

  @Override
  public View createView() {
    View view = getInflater().inflate(
        R.layout.conversation_msg_sent_emotion, null);
    SentEmotionHolder holder = new SentEmotionHolder(this);
    holder.avatarView = (ImageView) view.findViewById(R.id.iv_sender_avatar);
    holder.imageView = (ImageView) view.findViewById(R.id.iv_content_image);
    holder.sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
    holder.resendButton = (ImageButton) view.findViewById(R.id.ib_trigger_resend_options);
    holder.resendButton.setOnClickListener(getHost().getResendListener());
    holder.avatarView.setOnClickListener(getHost().getAvatarClickListener());
    view.setTag(holder);
    return view;
  }

  @Override
  public void bindViewHolder(ViewHolder viewHolder) {
    super.bindViewHolder(viewHolder);
    SentEmotionHolder holder = (SentEmotionHolder) viewHolder;

    ChatMessage msg = getMessage();
    EmotionIcon emotion = null;
    if (msg.hasExtra()) {
      // A missing id falls back to pack 1.
      int packId = msg.extContent.optInt("id", 1);
      emotion = EmotionManager.getInstance().getPackIcon(packId, msg.content);
    }

    if (emotion != null) {
      holder.imageView.setImageBitmap(emotion.getBitmap(getContext(), 240));
    } else { // wrong message format or unable to load emotion, load default.
      // Both branches set an image, because the ImageView may come from a recycled row that still
      // shows another emotion.
      holder.imageView.setImageResource(R.drawable.icon_imageviewer_light);
    }
  }
}
