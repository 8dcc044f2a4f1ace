/*
 * Reads microphone PCM from the recorder's AudioRecord into 320-byte frames and hands a copy of
 * each full frame to a freshly started AmrEncodeThread. It also reports a volume level per frame
 * to the listener. The loop ends when recording is cleared, the AudioRecord is released, or a read
 * fails. It then enqueues an empty frame to wake the encoder and releases the AudioRecord.
 */
package cn.talvador.playercommunity.lib.voice;

import android.media.AudioRecord;

import cn.talvador.playercommunity.legacy.lib.log.Logger;

class RecordThread extends Thread {

    final VoiceRecorder2 recorder;

    public RecordThread(VoiceRecorder2 recorder) {
        this.recorder = recorder;

        setName("VoiceRecorder");
    }

    @Override
    public void run() {
        recorder.recording = true;

        // The encoder is started before reading begins, so it is already waiting when the first
        // frame is queued.
        recorder.encodeThread = new AmrEncodeThread(recorder);
        recorder.encodeThread.start();

        // 320 bytes hold 160 16-bit samples.
        byte[] frame = new byte[320];
        int offset = 0;
        int read;
        AudioRecord audioRecord;

        Logger.info(">>>> start recording....");
        while (recorder.recording && (audioRecord = recorder.audioRecord) != null) {
            // Short reads are collected at offset until the frame is full.
            read = audioRecord.read(frame, offset, frame.length - offset);
            // A negative read is an AudioRecord error code.
            if (read < 0) {
                break;
            }
            offset += read;

            if (offset == frame.length) {
                // The frame buffer is reused for the next read, so the queue must get a copy.
                recorder.encodeThread.enqueue(frame.clone());

                if (recorder.listener != null) {
                    int volume = computeVolume(frame, offset);
                    recorder.listener.onRecordVolumeChange(volume);
                }
                offset = 0;
            }
        }
        recorder.recording = false;
        // Wakes the encoder's blocking take so it can see that recording has ended.
        recorder.encodeThread.enqueue(new byte[0]);

        recorder.releaseAudioRecord();
    }

    /**
     * Treats each byte pair as a little-endian 16-bit sample and folds negative values to their
     * magnitude. The sum is averaged over the byte count, converted to decibels and scaled so 80
     * dB maps to 100. For example, an average of 100 gives 20·log10(100) = 40, and 40/80 × 100 =
     * 50.
     */
    public int computeVolume(byte[] buffer, int bufferReadResult) {
        double sum = 0;
        for (int i = 0; i < bufferReadResult; i += 2) {
            int v = (buffer[i] & 0xFF) + ((buffer[i + 1] & 0xFF) << 8);
            if (v >= 0x8000) {
                v = 0xFFFF - v;
            }
            sum += Math.abs(v);
        }

        return (int) ((Math.round(bufferReadResult > 0 ? 20 * (Math.log10(sum / bufferReadResult)) : 0) / 80.0f) * 100);
    }
}
