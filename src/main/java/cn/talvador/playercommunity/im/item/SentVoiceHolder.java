/*
 * Adds the play button, duration label and surrounding control layout to the common sent-message
 * views.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;
import android.widget.TextView;

import cn.talvador.playercommunity.legacy.lib.ui.PlayButton;

class SentVoiceHolder extends SentMessageHolder {
    SentVoiceHolder(SentVoiceItem owner) {
        super(owner);
    }

    PlayButton playButton;
    TextView durationView;
    View controlLayout;
}
