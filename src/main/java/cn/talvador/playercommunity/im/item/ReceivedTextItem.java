/*
 * Renders a received text message. createView inflates the row, wires the avatar listeners and
 * gives the content a LinkMovementMethod, and bindViewHolder fills in the text. Type 4 content
 * becomes HTML with links, emotion codes are replaced, and each URLSpan then gets a ClickSpan.
 */
package cn.talvador.playercommunity.im.item;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.utils.HtmlUtils;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;

import net.solrilor.android.lib.paginize.PageActivity;

public class ReceivedTextItem extends MessageItem {
  public ReceivedTextItem(ConversationHost host, ChatMessage msg) {
    super(host, msg, MessageType.RECEIVED_TEXT_MESSAGE);
  }

  @Override
  public View createView() {
    View view = getInflater().inflate(R.layout.conversation_msg_received_text, null);
    ReceivedTextHolder holder = new ReceivedTextHolder(this);
    holder.avatar = (ImageView)view.findViewById(R.id.iv_sender_avatar);
    holder.senderName = (TextView)view.findViewById(R.id.tv_sender_name);
    holder.senderTitle = (TextView)view.findViewById(R.id.tv_sender_title);
    holder.contentView = (TextView) view.findViewById(R.id.tv_message_content);
    holder.avatar.setOnClickListener(getHost().getAvatarClickListener());
    holder.avatar.setOnLongClickListener(getHost().getAvatarLongClickListener());
    // With a movement method set, TextView keeps its text as a Spannable, which the cast in
    // bindViewHolder relies on.
    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
    view.setTag(holder);
    return view;
  }

  @Override
  public void bindViewHolder(ViewHolder holder) {
    super.bindViewHolder(holder);
    ReceivedTextHolder viewHolder = (ReceivedTextHolder) holder;

    ChatMessage msg = getMessage();
    // Null content is shown as an empty message.
    String text = msg.content == null ? "" : msg.content;
    Spannable content = msg.getContentType() == 4 ?
        HtmlUtils.linkify(text,  getHost().getLinkListener())
            : new SpannableString(text);
    // display text message
    viewHolder.contentView.setText(EmotionManager.getInstance().replaceEmotions(content));

    // replace URLSpan with ClickSpan
    Spannable spannableText = (Spannable) viewHolder.contentView.getText();
    // The text is set again only when spans were added, so the new ClickSpans take effect.
    if (linkifyUrls((PageActivity) getContext(), spannableText)) {
      viewHolder.contentView.setText(spannableText);
    }
  }

  @Override
  public boolean isLinkable() {
    return true;
  }
}
