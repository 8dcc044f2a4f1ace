package cn.talvador.playercommunity.im.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.lib.ui.PlayButton;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoiceDownloader.ProgressListener;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoiceItemTag;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoiceItemViews;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoicePlayControl;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoicePlayControl.PlayControlListener;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * <ol>
 * <li>Appearance</li>
 * <li>Voice playback control</li>
 * <li>Unread indicator</li>
 * </ol>
 */
public class ReceivedVoiceConversationItem extends MessageItem implements
    View.OnClickListener, PlayControlListener {

  /**
   * This is the most recently bound holder, and the click and playback callbacks act on it.
   */
  ReceivedVoiceHolder viewHolder;
  /**
   * The listener starts with mIsAutoAction true, so downloads requested while binding do not play
   * on completion. playVoice clears the flag.
   */
  private ReceivedVoiceConversationItem.OnClickDownloadListener downloadListener = new ReceivedVoiceConversationItem.OnClickDownloadListener(this, this);

  public ReceivedVoiceConversationItem(ConversationHost host, ChatMessage msg) {
    super(host, msg, MessageType.RECEIVED_VOICE_MESSAGE);
  }

  @Override
  public View createView() {
    View view = getInflater().inflate(R.layout.conversation_msg_received_voice, null);
    ReceivedVoiceHolder holder = new ReceivedVoiceHolder(this);
    holder.avatar = (ImageView) view.findViewById(R.id.iv_sender_avatar);
    holder.senderName = (TextView) view.findViewById(R.id.tv_sender_name);
    holder.senderTitle = (TextView) view.findViewById(R.id.tv_sender_title);
    holder.senderName = (TextView) view.findViewById(R.id.tv_sender_name);
    holder.senderTitle = (TextView) view.findViewById(R.id.tv_sender_title);
    holder.playButton = (PlayButton) view.findViewById(R.id.pb_control);
    holder.durationView = (TextView) view.findViewById(R.id.tv_time);
    holder.unreadView = (ImageView) view.findViewById(R.id.iv_unread);
    holder.controlLayout = view.findViewById(R.id.layout_control);
    holder.avatar.setOnClickListener(getHost().getAvatarClickListener());
    holder.avatar.setOnLongClickListener(getHost().getAvatarLongClickListener());
    view.setTag(holder);
    return view;
  }

  @Override
  public void bindViewHolder(ViewHolder holder) {
    super.bindViewHolder(holder);

    ReceivedVoiceHolder viewHolder = (ReceivedVoiceHolder) holder;
    ChatMessage msg = getMessage();
    // Subtype 1024 shows the unread marker. Any other subtype hides it, so a recycled view keeps
    // no stale marker.
    if (msg.getSubType() == 1024) {
      viewHolder.unreadView.setVisibility(View.VISIBLE);
    } else {
      viewHolder.unreadView.setVisibility(View.GONE);
    }

    viewHolder.controlLayout.setOnClickListener(this);

    // optInt yields 0 when "duration" is absent, and that 0 flows into the play button, the
    // download and the bubble width.
    int duration = msg.extContent.optInt("duration");

    VoiceItemViews.bindPlayButton(viewHolder.playButton, msg, duration);
    viewHolder.playButton.setOnClickListener(this);
    // A download is requested on every bind, in automatic mode unless the user has already pressed
    // play.
    VoicePlayControl.getInstance().requestVoiceDownload(viewHolder.playButton,
            duration, downloadListener);

    // setup duration area
    VoiceItemViews.setDurationText(viewHolder.durationView, duration);
    VoiceItemViews.setBubbleWidth(viewHolder.durationView, duration, false);

    // register play listener
    Object positionTag = viewHolder.unreadView.getTag();
    // isDigitsOnly guards parseInt against a tag that is not a plain non-negative number.
    if (positionTag != null && TextUtils.isDigitsOnly(positionTag.toString())) {
      int position = Integer.parseInt(positionTag.toString());
      VoicePlayControl.getInstance().registerPlayListener(position, this);
    }

    this.viewHolder = viewHolder;
  }

  @Override
  public void bindPosition(ViewHolder holder, int position) {
    super.bindPosition(holder, position);
    ((ReceivedVoiceHolder) holder).unreadView.setTag(position);
  }

  @Override
  public void onClick(View view) {
    // Both the control area and the play button end up here. The control area plays through the
    // last bound play button.
    switch (view.getId()) {
      case R.id.layout_control:
        playVoice(viewHolder.playButton);
        break;
      case R.id.pb_control:
        playVoice((PlayButton) view);
        break;
    }
  }

  private void playVoice(PlayButton button) {
    // Marks this as a user action, so onComplete plays the file once the download finishes.
    downloadListener.mIsAutoAction = false;
    ChatMessage msg = getMessage();
    int duration = msg.extContent.optInt("duration");
    // download and play voice
    VoicePlayControl.getInstance().playVoice(button, false, duration, downloadListener);

    // mark voice as read
    VoiceItemViews.markAsRead(getMessage());
    viewHolder.unreadView.setVisibility(View.GONE);
  }

  @Override
  public void onStartPlay(int position) {
    viewHolder.unreadView.setVisibility(View.GONE);

    PlayButton button = viewHolder.playButton;
    button.startPlay();

    VoiceItemTag tag = (VoiceItemTag) button.getTag();
    tag.localPath = getMessage().content;
    VoicePlayControl.getInstance().rememberPlayButton(button);
  }

  /**
   * Download callback shared by the automatic and user-started downloads of this item.
   */
  class OnClickDownloadListener implements ProgressListener {
    final ReceivedVoiceConversationItem owner;
    public boolean mIsAutoAction;
    View.OnClickListener mListener;

    OnClickDownloadListener(ReceivedVoiceConversationItem item, View.OnClickListener listener) {
      owner = item;
      mIsAutoAction = true;
      mListener = listener;
    }

    @Override
    public void onProgressUpdate(int progress) {

    }

    @Override
    public void onComplete() {
      // Only user-started downloads play, and only while the polled conversation has the same
      // targetId as this message.
      if (!mIsAutoAction) {
        MessageKey key = TalvadorApplication.getInstance().getPollHandler();
        if (key != null && key.targetId == owner.getMessage().targetId) {
          PlayButton button = owner.viewHolder.playButton;
          VoiceItemTag tag = (VoiceItemTag) button.getTag();
          // A button without a tag is skipped rather than played.
          if (tag != null) {
            tag.highlighted = false;
            VoicePlayControl.getInstance().playDownloadedMessage(button ,tag);
          }
        }
      }
    }

    @Override
    public void onError() {
      // Failure sets subtype 1536, which is not 1024, so the next bind hides the unread marker.
      owner.getMessage().setSubType(1536);
    }
  }
}
