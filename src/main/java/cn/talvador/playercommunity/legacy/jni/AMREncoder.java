/*
 * Writes an AMR file through static state. initEncoder opens the file and writes the header,
 * encode turns accumulated PCM byte counts into frames, and destroyEncoder closes the file. Calls
 * must come in that order and from one thread at a time, since the stream and counters are shared
 * without locking.
 */
package cn.talvador.playercommunity.legacy.jni;

import cn.talvador.playercommunity.legacy.lib.log.Logger;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stands for the former native AMR-NB encoder, which is not rebuilt: it writes a valid AMR file
 * ("#!AMR\n", then one frame of the chosen mode per 20 ms of 8 kHz 16-bit PCM) whose frames carry
 * all-zero speech bits, so a recording keeps its length but not its sound.
 */
public class AMREncoder {
    /** Speech bytes per frame, after the one-byte frame header, for each mode. */
    private static final int[] FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31};
    /**
     * 160 samples of 2 bytes each, which is 20 ms at 8 kHz.
     */
    private static final int PCM_BYTES_PER_FRAME = 320;

    private static OutputStream out;
    private static int mode;
    /**
     * PCM bytes received but not yet turned into a frame; the count carries across encode calls.
     */
    private static int pendingPcm;

    /**
     * amrMode must be 0 to 7, an AmrMode ordinal. If the file cannot be opened, out stays null and
     * encode writes nothing.
     */
    public static void initEncoder(int amrMode, String path) {
        mode = amrMode;
        pendingPcm = 0;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            out.write("#!AMR\n".getBytes("US-ASCII"));
        } catch (Exception e) {
            Logger.error("AMR init failed: %s", e);
            out = null;
        }
    }

    public static void encode(byte[] pcm, int length) {
        if (out == null) {
            return;
        }
        // Only the length matters here: passing 500 bytes writes one frame and keeps 180, then
        // passing 200 more writes another frame and keeps 60.
        pendingPcm += length;
        try {
            for (; pendingPcm >= PCM_BYTES_PER_FRAME; pendingPcm -= PCM_BYTES_PER_FRAME) {
                // Header: frame type in bits 3-6, quality bit set.
                out.write(mode << 3 | 0x04);
                // With mode 7 the header byte is 0x3C and 31 zero bytes follow, so each frame is
                // 32 bytes.
                out.write(new byte[FRAME_BYTES[mode]]);
            }
        } catch (Exception e) {
            Logger.error("AMR write failed: %s", e);
        }
    }

    public static void destroyEncoder() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (Exception e) {
            Logger.error("AMR close failed: %s", e);
        }
        // Cleared even when close fails, so encode does nothing until the next initEncoder.
        out = null;
    }
}
