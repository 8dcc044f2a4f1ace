/*
 * Drives voice recording from a press-and-hold button. A long press stops voice playback, mutes
 * the music stream and posts a VoiceRecorder2 start to a SerialWorkerThread queue. After that the
 * UI thread starts a 60 s countdown that updates the record panel. Releasing, cancelling, a failed
 * prepare or the countdown running out each post a recorder stop to the same queue. When the
 * recorder reports that encoding is complete, the file's duration is measured and the path and
 * rounded seconds go to the VoiceRecordListener. isSending blocks a new recording until that
 * result has been handled.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.task.SerialWorkerThread;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.chat.voice.ui.ContinuousButtonTouchListener;
import cn.talvador.playercommunity.legacy.pages.chat.voice.ui.VoiceRecordPanelBase;
import cn.talvador.playercommunity.legacy.utils.FileUtils;
import cn.talvador.playercommunity.lib.voice.VoiceRecorder2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceRecordHelper implements ContinuousButtonTouchListener, VoiceRecorder2.RecordListener {

    Context context;
    VoiceRecordPanelBase panel;

    VoiceRecorder2 recorder;
    private VoiceRecordListener recordListener;
    private String filePath;

    private android.media.AudioManager audioManager;
    private Vibrator vibrator;
    private final int spanColor;

    /**
     * All values are in milliseconds: recording is capped at 60 s, the remaining-time warning
     * replaces the elapsed display in the last 10 s, and the countdown ticks once a second.
     */
    protected final int maxDuration = 60000;
    protected final int warnDuration = 10000;
    protected final int tickInterval = 1000;
    private RecordCountDownTimer countDownTimer;

    private SerialWorkerThread actionQueue;
    /**
     * startTime is nonzero only between startRecording and the next cancelCountdown; onClick uses
     * this to tell a release before recording began from a real end.
     */
    long startTime = 0;
    long recordedDuration = 0;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    public VoiceRecordHelper(Context context, VoiceRecordPanelBase panel) {
        this.context = context;
        this.panel = panel;
        this.recorder = new VoiceRecorder2(this);
        Resources res = context.getResources();
        spanColor = res.getColor(R.color.voice_record_panel_span_text);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setRecordListener(VoiceRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * Created and started lazily on first use; every recorder start and stop is posted here, off
     * the UI thread.
     */
    private SerialWorkerThread getActionQueue() {
        if (null == actionQueue) {
            synchronized (VoiceRecordHelper.class) {
                if (null == actionQueue) {
                    actionQueue = new SerialWorkerThread("VoiceRecordActionQueue");
                    actionQueue.start();
                }
            }
        }
        return actionQueue;
    }

    public void shutdownQueue() {
        if (null != actionQueue) {
            actionQueue.quit();
        }
    }

    private void muteStream() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    private void unmuteStream() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * cancelCountdown zeroes startTime, so the new start time must be stored after it. The first
     * display call passes 59999, which truncates to 59000 and shows 1000 ms as elapsed.
     */
    final void startRecording() {
        panel.setHint(context.getString(R.string.voice_recording));
        cancelCountdown();
        countDownTimer = new RecordCountDownTimer(this, maxDuration, tickInterval);
        countDownTimer.start();
        startTime = System.currentTimeMillis();
        updateCountdownDisplay(maxDuration - 1);
    }

    private void cancelCountdown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        startTime = 0;
    }

    final void scheduleFinish() {
        TaskExecutor.postDelayed(200, new Runnable() {
            @Override
            public void run() {
                resetUi();
                sendRecording();
            }
        });
    }

    /**
     * tickerMillis is the time remaining. The elapsed text is maxDuration minus it: 45000 left
     * shows "00:15"; in the last 10 s the remaining-time warning shows instead.
     */
    void updateCountdownDisplay(long tickerMillis) {
        long mod = 1000;
        // whole seconds, truncated
        tickerMillis = Math.round(tickerMillis / mod) * mod;
        // Warning branch: 7000 ms left gives time 7 and colours one character starting at index 4,
        // while 10000 gives time 10 and colours two. The span assumes the formatted number begins
        // at index 4 of the string.
        if (tickerMillis <= warnDuration) {
            int time = (int) (tickerMillis / 1000);
            String res = context.getString(R.string.voice_record_remain_time, time);
            SpannableString spanText = new SpannableString(res);
            ForegroundColorSpan span = new ForegroundColorSpan(spanColor);
            int end = 4 + (time / 10 > 0 ? 2 : 1);
            spanText.setSpan(span, 4, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            panel.setHint(spanText);
        } else {
            long elapsedTime = Math.abs(maxDuration - tickerMillis);
            String timeText = timeFormat.format(new Date(elapsedTime));
            panel.setDuration(timeText);
        }
    }

    // --------------------------------------------------
    //  implements ContinuousButtonTouchListener
    //  触发按钮事件处理
    // --------------------------------------------------

    @Override
    public void onLongPress(View v) {
        // Checks run in order, first the SD card and then a send still in progress; either one
        // only shows a toast and starts nothing.
        if (!FileUtils.isSdCardMounted()) {
            ToastUtil.show("插入SD卡后方可录音");
        } else if (isSending) {
            ToastUtil.show("正在发送语音，请稍等...");
        } else {
            Logger.debug("starting voice record ... ");
            VoicePlayControl.getInstance().stopAll();
            muteStream();
            vibrator.vibrate(40);
            panel.start();
            prepareRecorderAsync();
        }
    }

    @Override
    public void onCancel(View v) {
        Logger.debug("cancel voice record ... ");
        resetUi();
        discardRecording();
    }

    @Override
    public void onClick(View v) {
        // Zero means startRecording has not run yet, so the recorder is stopped with its output
        // discarded and the too-short toast is shown.
        if (startTime == 0) {
            Logger.debug("interrupt voice record ... ");
            abortRecording();
        } else {
            Logger.debug("end voice record ... ");
            recordedDuration = System.currentTimeMillis() - startTime;
            // Recordings under one second are discarded only while the panel is still active;
            // otherwise even a short clip is sent.
            if (recordedDuration < 1000 && panel.isActive()) {
                discardRecording();
                ToastUtil.show("录音时间太短");
            } else {
                sendRecording();
            }
            resetUi();
        }
    }

    /**
     * The discarding stop is posted behind any pending prepare on the queue, and the panel reset
     * then goes back to the UI thread.
     */
    private void abortRecording() {
        unmuteStream();
        getActionQueue().post(new Runnable() {
            @Override
            public void run() {
                recorder.stop(true);
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetUi();
                        ToastUtil.show("录音时间太短");
                    }
                });
            }
        });
    }


    private void discardRecording() {
        unmuteStream();
        getActionQueue().post(new Runnable() {
            @Override
            public void run() {
                recorder.stop(true);
            }
        });
    }

    /**
     * Unlike the two discarding paths, this passes false to stop; it is used only by
     * sendRecording.
     */
    private void finishRecording() {
        unmuteStream();
        getActionQueue().post(new Runnable() {
            @Override
            public void run() {
                recorder.stop(false);
            }
        });
    }

    private void prepareRecorderAsync() {
        getActionQueue().post(new Runnable() {
            @Override
            public void run() {
                postPrepareResult(prepareRecorder());
            }
        });
    }

    /**
     * On failure, onCancel resets the panel and posts a discarding stop before the reason carried
     * in the pair is toasted.
     */
    private void postPrepareResult(final Pair<Boolean, String> pair) {
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pair.first) {
                    startRecording();
                } else {
                    onCancel(null);
                    Toast.makeText(context, pair.second, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs on the action queue. Returns (true, null) once the recorder has started on a fresh
     * cache file. Otherwise returns (false, message) at the first failing check: audio permission,
     * then cache path, then recorder start.
     */
    final Pair prepareRecorder() {
        Pair result;
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            result = new Pair(false, "没有录音权限");
        } else {
            filePath = createCachePath();
            if (null == filePath) {
                result = new Pair(false, "创建录音缓存失败");
            } else if (!recorder.start2(true, filePath)) {
                result = new Pair(false, "录音失败，请检查录音设备");
            } else {
                Logger.debug("init voice recorder ok ... ");
                result = new Pair(true, null);
            }
        }
        return result;
    }

    /**
     * The file sits under the app's cache/audlocal subdirectory and is named after the current
     * time in milliseconds.
     */
    protected String createCachePath() {
        return FileUtils.getFilesSubdir(context, "cache/audlocal").getAbsolutePath() + File.separator + System.currentTimeMillis();
    }

    final void resetUi() {
        cancelCountdown();
        panel.stop();
    }


    // --------------------------------------------------
    //  implements RecordListener
    //  录音回调
    // --------------------------------------------------

    private boolean isSending = false;

    /**
     * isSending stays true until handleEncodeResult runs, and until then onLongPress refuses to
     * start a new recording.
     */
    final void sendRecording() {
        finishRecording();
        isSending = true;
    }

    @Override
    public void onEncodeComplete(final long fileSize) {
        Logger.debug("voice encode complete ... >>> " + fileSize);
        // Files of 100 bytes or less are treated as failed and reported as -1.
        postEncodeResult(fileSize > 100 ? getRecordedDuration() : -1);
    }

    private int getRecordedDuration() {
        VoicePlayHelper voiceHelper = VoicePlayHelper.getInstance();
        return voiceHelper.getVoiceDuration(filePath);
    }

    private void postEncodeResult(final int duration) {
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleEncodeResult(duration);
            }
        });
    }

    /**
     * Runs on the UI thread; filePath is cleared only after the listener has received it.
     */
    private void handleEncodeResult(int duration) {
        if (-1 == duration) {
            ToastUtil.show("录音失败");
        } else {
            notifyRecordFinish(duration);
        }
        filePath = null;
        isSending = false;
        recordedDuration = 0;
    }

    private void notifyRecordFinish(int duration) {
        if (recordListener != null) {
            int max = 60000;
            // Rounded to whole seconds and capped at 60: 60400 ms gives 60, while 60600 ms gives
            // 61 and is clamped to 60.
            int second = (int) Math.round(duration / 1000.0);
            if (second * 1000 > max) {
                second = 60;
            }
            recordListener.onRecordFinish(filePath, second);
        }
    }

    int volumeCounter = 0;
    private final int volumeThrottle = 10;

    @Override
    public void onRecordVolumeChange(final int volume) {
        // Only every eleventh callback reaches the panel: the counter climbs from 0 to 10, and the
        // next call resets it and posts the level to the UI thread.
        if (volumeCounter < volumeThrottle) {
            volumeCounter += 1;
        } else {
            volumeCounter = 0;
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != panel) {
                        panel.setVolume(volume);
                    }
                }
            });
        }
    }

    /**
     * Receives the recorded file path and its length in whole seconds.
     */
    public interface VoiceRecordListener {

        void onRecordFinish(String filePath, int duration);

    }
}
