/*
 * Countdown that enforces the recording time limit: each tick passes the remaining milliseconds to
 * the record helper's display, and expiry ends the recording through the helper.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice;

import android.os.CountDownTimer;

class RecordCountDownTimer extends CountDownTimer {

    final VoiceRecordHelper helper;

    public RecordCountDownTimer(VoiceRecordHelper helper, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.helper = helper;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        helper.updateCountdownDisplay(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // Elapsed time is stored first because the scheduled finish calls resetUi, which sets
        // startTime back to 0.
        helper.recordedDuration = System.currentTimeMillis() - helper.startTime;
        helper.updateCountdownDisplay(0);
        helper.scheduleFinish();
    }
}
