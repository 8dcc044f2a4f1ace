/*
 * Rewinds the beep player to its start each time playback ends, so CaptureActivity can play the
 * same prepared sound again on the next scan.
 */
package cn.talvador.playercommunity.legacy.activities;

import android.media.MediaPlayer;

class BeepCompletionListener
implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    BeepCompletionListener(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
