/*
 * Singleton that plays one local voice file at a time through MediaPlayer under a transient
 * audio-focus request, and reports each outcome to listeners held by soft reference. play() stops
 * any current file, records the position and path, then asks for focus. A grant starts playback
 * and reports the duration to onStart; a refusal reports onError and gives focus back. Completion
 * and stop() both release the player, abandon focus and unmute music before reporting onComplete
 * or onFocusStop.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class VoicePlayHelper implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener {
    /**
     * Position and path of the current file; -1 and null when idle, and cleared after completion,
     * stop or a failed player start.
     */
    private String currentPath;
    private int currentIndex = -1;
    /**
     * Stream for the next player. After useCallStream it stays on notification until stop() resets
     * it, because play() stops with resetStreamType false.
     */
    private int streamType = AudioManager.STREAM_MUSIC;
    private MediaPlayer mediaPlayer;
    private static VoicePlayHelper instance;
    /**
     * Soft references that are never removed; entries whose referent is gone are skipped on each
     * notification.
     */
    private ArrayList listeners = new ArrayList();
    private AudioManager audioManager;

    public static VoicePlayHelper getInstance() {
        if(instance == null) {
            instance = new VoicePlayHelper();
        }
        return instance;
    }

    private VoicePlayHelper() {
        audioManager = (AudioManager) TalvadorApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public VoicePlayHelper addListener(VoicePlayListener listener) {
        listeners.add(new SoftReference<VoicePlayListener>(listener));
        return this;
    }

    private void muteStream() {
        if(streamType != AudioManager.STREAM_MUSIC) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    private void unmuteStream() {
        if (streamType != AudioManager.STREAM_MUSIC) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    public boolean isPlaying(String file) {
        if(currentPath != null && currentPath.equals(file) && mediaPlayer != null && mediaPlayer.isPlaying())
            return true;
        return false;
    }

    public VoicePlayHelper useCallStream() {
        this.streamType = AudioManager.STREAM_NOTIFICATION;
        return this;
    }

    /**
     * 外部调用开始播放文件
     */
    public void play(int position, String file) {
        //先停下当前正在播放的音频
        if(currentPath != null) {
            // Passing false keeps a stream chosen by useCallStream just before this call; it also
            // sends onFocusStop for the old file before the new position is stored.
            stopPlayback(false);
        }
        this.currentIndex = position;
        this.currentPath = file;

        //请求聚焦播放audio（当前已无audio播放
        int focusResult = audioManager.requestAudioFocus(this, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        onAudioFocusResult(focusResult);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    private void onAudioFocusResult(int result) {
        if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            startPlayback();
        } else {
            notifyFocusFailed();
        }
    }

    private void notifyFocusFailed() {
        // On refusal listeners get onError and focus is abandoned, while the recorded position and
        // path stay set.
        for(Object item : listeners) {
            SoftReference reference = (SoftReference) item;
            if(reference == null || reference.get() == null)
                continue;
            ((VoicePlayListener)reference.get()).onError("fail to focus audio");
        }
        audioManager.abandonAudioFocus(this);
    }

    private void startPlayback() {
        // mute others
        muteStream();
        mediaPlayer = startPlayer(currentPath);
        // startPlayer returns null when creating, preparing or starting the player throws, and
        // that path clears the state, releases focus and unmutes before reporting the error.
        if (mediaPlayer == null) {
            // failed
            notifyPlaybackFailed();
        } else {
            // succeeded
            int duration = mediaPlayer.getDuration();

            for (Object listener : listeners) {
                SoftReference reference = (SoftReference) listener;
                if (reference == null || reference.get() == null)
                    continue;
                ((VoicePlayListener) reference.get()).onStart(duration);
            }
        }
    }

    private void notifyPlaybackFailed() {
        currentIndex = -1;
        currentPath = null;
        audioManager.abandonAudioFocus(this);
        unmuteStream();
        for(Object item : listeners) {
            SoftReference reference = (SoftReference) item;
            if(reference == null || reference.get() == null) {
                continue;
            }

            ((VoicePlayListener)reference.get()).onError("Media player run execption");
        }
    }

    private MediaPlayer createPlayerFor(String file) throws IOException {
        return createPlayer(file, streamType);
    }

    /**
     * Sets the stream before the data source and prepares synchronously. If anything fails before
     * prepared is set, the player is released and the exception propagates; the input stream is
     * closed in both cases.
     */
    private MediaPlayer createPlayer(String file, int streamType) throws IOException {
        MediaPlayer player = new MediaPlayer();
        FileInputStream inputStream = null;
        boolean prepared = false;
        try {
            player.setAudioStreamType(streamType);
            inputStream = new FileInputStream(file);
            player.setDataSource(inputStream.getFD());
            player.prepare();
            prepared = true;
        } finally {
            if (!prepared) {
                player.release();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return player;
    }

    /**
     * Measures a file's length in milliseconds with a temporary music-stream player and returns -1
     * when it cannot be opened or prepared.
     */
    public int getVoiceDuration(String file) {
        MediaPlayer player = null;
        int time = -1;
        try {
            player = createPlayer(file, AudioManager.STREAM_MUSIC);
            time = player.getDuration();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(player != null) {
                player.release();
            }
        }
        return time;
    }

    private MediaPlayer startPlayer(String file) {
        MediaPlayer player;
        try {
            player = createPlayerFor(file);
            player.setOnCompletionListener(this);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
        }

        return player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The field is cleared only when the finished player is the current one; the position and
        // path are copied first, so listeners receive them before they are reset.
        mp.reset();
        mp.release();
        if (mediaPlayer != null && mediaPlayer.equals(mp)) {
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
        unmuteStream();
        int index = currentIndex;
        String file = currentPath;
        for (Object item : listeners) {
            SoftReference reference = (SoftReference) item;
            if (reference == null || reference.get() == null)
                continue;
            ((VoicePlayListener) reference.get()).onComplete(index, file);
        }
        currentIndex = -1;
        currentPath = null;
    }

    public void stop() {
        stopPlayback(true);
    }

    /**
     * Even when idle, listeners still get onFocusStop, with -1 and null; the position and path are
     * cleared only after they have been reported.
     */
    private void stopPlayback(boolean resetStreamType) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
        unmuteStream();
        if (resetStreamType) {
            if (streamType != AudioManager.STREAM_MUSIC)
                streamType = AudioManager.STREAM_MUSIC;
        }
        for (Object mListener : listeners) {
            SoftReference reference = (SoftReference) mListener;
            if (reference == null || reference.get() == null)
                continue;
            ((VoicePlayListener) reference.get()).onFocusStop(currentIndex, currentPath);
        }
        currentIndex = -1;
        currentPath = null;
    }

    public interface VoicePlayListener {

        void onStart(int duration);

        void onError(String error);

        void onFocusStop(int chatType, String file);

        void onComplete(int index, String file);
    }

}
