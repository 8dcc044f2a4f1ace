/*
 * Drains PCM frames that the recording thread has queued and encodes them to AMR at the recorder's
 * outputPath. When the queue is empty it blocks, and it keeps running until recording has stopped
 * and the queue is empty. Afterwards it deletes the file if the recording was cancelled; otherwise
 * it reports the file length to the listener.
 */
package cn.talvador.playercommunity.lib.voice;

import cn.talvador.playercommunity.legacy.jni.AMREncoder;
import cn.talvador.playercommunity.legacy.jni.AmrMode;
import cn.talvador.playercommunity.legacy.lib.log.Logger;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

class AmrEncodeThread extends Thread {
    private BlockingQueue<byte[]> frameQueue;
    final VoiceRecorder2 recorder;

    public AmrEncodeThread(VoiceRecorder2 recorder) {
        this.recorder = recorder;

        setName("AMREncode");

        frameQueue = new LinkedBlockingDeque<byte[]>();
    }

    public void enqueue(byte[] frame) {
        frameQueue.add(frame);
    }

    @Override
    public void run() {
        byte[] frame = null;

        Logger.info(">>>> start encoding....");
        try {
            // High quality selects the MR102 mode and otherwise MR515; both modes write to
            // outputPath.
            AMREncoder.initEncoder(recorder.highQuality ? AmrMode.MR102.ordinal() : AmrMode.MR515.ordinal(), recorder.outputPath);

            // Frames still queued after recording stops are still encoded. The empty frame that
            // RecordThread enqueues at the end wakes a blocked take so the condition can be
            // checked again.
            while (recorder.recording || frameQueue.size() > 0) {
                try {
                    frame = frameQueue.take();
                } catch (InterruptedException e) {
                    frame = null;
                }
                // Empty frames are wake-up markers only, and an interrupted take yields null;
                // neither is encoded.
                if (frame != null && frame.length > 0) AMREncoder.encode(frame, frame.length);
            }
        } finally {
            Logger.info(">>>> stop encoding...");
            // Inside finally, so the encoder is destroyed even if initialising or encoding throws.
            AMREncoder.destroyEncoder();
        }

        if (recorder.cancelled) {
            new File(recorder.outputPath).delete();
        } else if (recorder.listener != null) {
            recorder.listener.onEncodeComplete(new File(recorder.outputPath).length());
        }
    }
}
