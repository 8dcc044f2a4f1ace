/*
 * Static helpers that prepare the views of a voice chat item. bindPlayButton attaches a
 * VoiceItemTag to the play button, or reuses the one already there, fills it from the message, and
 * matches the button's animation to whatever VoicePlayHelper is currently playing. The other
 * helpers set the duration label, size the bubble in proportion to the clip length, and persist a
 * subtype change for some messages.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.ChatMessageStorage;
import cn.talvador.playercommunity.legacy.lib.ui.PlayButton;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

public class VoiceItemViews {

    public static float shortThreshold = 3; //小于此长度显示为最小
    public static float maxScale = 60;      //最长60秒对应的比例

    /**
     * Expects the tag's message to be set already. Subtype 256 (being sent) marks the tag as
     * uploading.
     */
    public static VoiceItemTag buildItemTag(PlayButton view, int duration) {
        Context context = view.getContext();
        VoiceItemTag tag = (VoiceItemTag) view.getTag();
        ChatMessage message = tag.message;
        final String url = message.content;
        tag.duration = duration;
        tag.localPath = VoiceDownloader.getCachePath(context, url);
        tag.url = url;
        if (message.getSubType() != 256) {
            tag.downloaded = false;
        } else {
            tag.downloaded = true;
        }
        return tag;
    }

    public static void bindPlayButton(PlayButton view, ChatMessage message, int duration) {
        // The tag is created once and reused when the view is bound again, so the message must be
        // set before buildItemTag reads it.
        if (null == view.getTag()) {
            view.setTag(new VoiceItemTag());
        }
        VoiceItemTag tag = (VoiceItemTag) view.getTag();
        tag.message = message;
        tag = buildItemTag(view, duration);
        refreshPlayState(view, tag);
    }

    private static void refreshPlayState(PlayButton view, VoiceItemTag tag) {
        // Play state is looked up by local cache path. A rebound button whose file is already
        // playing therefore resumes its animation and is registered as the current button.
        tag.isPlaying = VoicePlayHelper.getInstance().isPlaying(tag.localPath);
        if (tag.isPlaying) {
            if (!view.isPlaying()) {
                VoicePlayControl control = VoicePlayControl.getInstance();
                control.setCurrentPlayButton(view, false);
                view.startPlay();
            }
        } else {
            if (view.isPlaying()) {
                view.stopPlay();
            }
        }
    }

    public static int setDurationText(TextView view, int duration) {
        if (duration > 0) {
            // Shows the seconds followed by two apostrophes, e.g. 12''; a duration of zero or less
            // hides the label instead.
            view.setText(duration + "''");
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return duration;
    }

    public static void setBubbleWidth(View bubble, int duration, boolean businessMode) {
        Resources res = bubble.getResources();
        int maxSize = 0;
        if (businessMode) {
            int w = res.getDimensionPixelSize(R.dimen.float_window_business_width);
            maxSize = (int) (w * 0.4);
        } else {
            maxSize = (int) (TalvadorApplication.screenWidth * 0.5);
        }
        int minSize = res.getDimensionPixelSize(R.dimen.float_window_voice_item_min_width);
        ViewGroup.LayoutParams params = bubble.getLayoutParams();
        // Clips shorter than shortThreshold seconds keep the minimum width. Longer ones grow
        // linearly: with a maxSize of 540 px, a 30 s clip adds 540 × 30/60 = 270 px to the minimum
        // width.
        if (duration < shortThreshold) {
            params.width = minSize;
        } else {
            params.width = (int) (maxSize * (duration / maxScale)) + minSize;
        }
        bubble.setLayoutParams(params);
    }

    public static void markAsRead(ChatMessage message) {
        int subType = message.getSubType();
        // Only subtypes 1024 and 1536 are rewritten to 1280 and saved; any other subtype leaves
        // the message and the storage untouched.
        if (subType == 1024 || subType == 1536) {
            message.setSubType(1280);
            ChatMessageStorage.getInstance().updateMessage(message);
        }
    }

}
