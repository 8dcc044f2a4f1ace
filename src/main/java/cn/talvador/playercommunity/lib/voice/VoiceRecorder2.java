/*
 * Starts and stops mono 8 kHz, 16-bit microphone recording that is encoded to AMR in the
 * background. start2 opens the AudioRecord on the caller's thread and then starts a RecordThread.
 * That thread starts an AmrEncodeThread, and both read the package-private fields below as shared
 * state. stop sets cancelled, clears recording and releases the AudioRecord, which makes the
 * reading loop exit.
 */
package cn.talvador.playercommunity.lib.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.talvador.playercommunity.legacy.lib.log.Logger;

public class VoiceRecorder2 {
    public interface RecordListener {
        void onRecordVolumeChange(int volume);
        void onEncodeComplete(long length);
    }

    /**
     * Set by initAudioRecord and nulled by releaseAudioRecord; RecordThread re-reads it on each
     * loop pass.
     */
    AudioRecord audioRecord;
    RecordListener listener;
    boolean recording;
    boolean highQuality;
    String outputPath;
    AmrEncodeThread encodeThread;
    /**
     * Read by the encoder after it finishes, to choose between deleting the file and reporting its
     * length.
     */
    boolean cancelled;

    public VoiceRecorder2(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false without starting any thread when the AudioRecord cannot be created or started.
     */
    public boolean start2(boolean highQuality, String outputPath) {
        this.highQuality = highQuality;
        this.outputPath = outputPath;

        if (!initAudioRecord()) {
            return false;
        }

        new RecordThread(this).start();

        return true;
    }

    /**
     * cancelled is set before recording is cleared, so the encoder sees the final value when it
     * finishes.
     */
    public void stop(boolean cancelled) {
        this.cancelled = cancelled;
        recording = false;
        releaseAudioRecord();
    }

    /**
     * On any failure the AudioRecord is left null. An uninitialised instance is released in
     * finally, and the exceptions thrown by the constructor or startRecording are caught and
     * turned into false.
     */
    private boolean initAudioRecord() {
        if (audioRecord != null) {
            releaseAudioRecord();
        }

        try {
            int bufferSizeInBytes = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
            audioRecord.startRecording();
        } catch (IllegalArgumentException | IllegalStateException exception) {
            exception.printStackTrace();
            return false;
        } finally {
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                Logger.warn("release, AudioRecord initialization failed.");
                audioRecord.release();
                audioRecord = null;
            }
        }
        return true;
    }

    /**
     * Called by both stop and RecordThread, so it tolerates a record that is null or already
     * cleared. The field is always set to null at the end.
     */
    final void releaseAudioRecord() {
        AudioRecord record = audioRecord;
        if (record != null && record.getState() != AudioRecord.STATE_UNINITIALIZED) {
            try {
                record.release();
            } catch (Exception ignored) {
            }
        }

        audioRecord = null;
    }
}
