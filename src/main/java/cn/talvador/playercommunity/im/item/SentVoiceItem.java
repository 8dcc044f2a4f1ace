/*
 * Conversation row for a voice message the user sent. createView wires the shared sent-message
 * views and makes the item itself the click listener of both the play button and its surrounding
 * control layout. bindViewHolder sets up the button, duration text and bubble width from the
 * duration in extContent. A click on either view hands the button to VoicePlayControl.playVoice.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.lib.ui.PlayButton;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoiceItemViews;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoicePlayControl;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

public class SentVoiceItem extends SentMessageItem implements View.OnClickListener {

    public SentVoiceItem(ConversationHost host, ChatMessage message) {
        super(host, message, MessageType.SENT_VOICE_MESSAGE);
    }

    @Override
    public View createView() {
        View rootView = getInflater().inflate(R.layout.conversation_msg_sent_voice, null);
        SentVoiceHolder holder = new SentVoiceHolder(this);
        holder.avatarView = (ImageView) rootView.findViewById(R.id.iv_sender_avatar);
        holder.sendingProgress = (ProgressBar) rootView.findViewById(R.id.pb_sending);
        holder.resendButton = (ImageButton) rootView.findViewById(R.id.ib_trigger_resend_options);
        holder.sendingProgress = (ProgressBar) rootView.findViewById(R.id.pb_sending);
        holder.playButton = (PlayButton) rootView.findViewById(R.id.pb_control);
        holder.durationView = (TextView) rootView.findViewById(R.id.tv_time);
        holder.controlLayout = rootView.findViewById(R.id.layout_control);
        // The layout carries the PlayButton as its tag, so a click on the layout reaches the same
        // button that a direct tap on the button passes.
        holder.controlLayout.setTag(holder.playButton);

        holder.resendButton.setOnClickListener(getHost().getResendListener());
        holder.avatarView.setOnClickListener(getHost().getAvatarClickListener());
        holder.playButton.setOnClickListener(this);
        holder.controlLayout.setOnClickListener(this);

        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        super.bindViewHolder(viewHolder);
        SentVoiceHolder holder = (SentVoiceHolder) viewHolder;
        ChatMessage message = getMessage();
        // optInt yields 0 when duration is missing; the same value drives the button, the text and
        // the bubble width.
        int duration = message.extContent.optInt("duration");
        VoiceItemViews.bindPlayButton(holder.playButton, message, duration);
        VoiceItemViews.setDurationText(holder.durationView, duration);
        VoiceItemViews.setBubbleWidth(holder.durationView, duration, false);
    }

    @Override
    public void onClick(View v) {
        // The view id tells which of the two listened views was clicked: the layout hands over its
        // tagged button, while the button passes itself.
        switch (v.getId()) {
        case R.id.layout_control:
            playVoice((PlayButton) v.getTag());
            break;
        case R.id.pb_control:
            playVoice((PlayButton) v);
            break;
        }
    }

    private void playVoice(PlayButton btn) {
        // Duration is read again from extContent at click time rather than kept from binding.
        int duration = getMessage().extContent.optInt("duration");
        VoicePlayControl.getInstance().playVoice(btn, false, duration, null);
    }
}
