/*
 * Runs a scan loop across three threads. This handler lives on the main thread, the camera
 * delivers one preview frame per request, and a dedicated decode thread runs ZXing on it and posts
 * success or failure back as a message. A failure requests the next frame, a success ends the loop
 * in the activity, and quit() stops everything. CameraManager must already be initialized with the
 * camera open.
 */
package cn.talvador.playercommunity.legacy.lib.qrcode.decoding;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import cn.talvador.playercommunity.legacy.activities.CaptureActivity;
import cn.talvador.playercommunity.legacy.lib.qrcode.camera.CameraManager;

/**
 * Runs the scan on the main thread: starts the preview, decodes one preview frame at a time on a
 * worker thread, asks for the next frame until one decodes, then hands the result to the
 * activity.
 */
public final class DecodeHandler extends Handler implements Camera.PreviewCallback {

    private static final int MSG_SUCCEEDED = 1;
    private static final int MSG_FAILED = 2;

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decoder;
    /**
     * Cleared by quit, so messages already in flight are ignored.
     */
    private volatile boolean running = true;

    public DecodeHandler(CaptureActivity activity, Collection<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // When no formats are given, only QR codes are looked for.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats != null ? formats : EnumSet.of(BarcodeFormat.QR_CODE));
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decoder = new Handler(decodeThread.getLooper());
        CameraManager.getInstance().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        CameraManager.getInstance().requestPreviewFrame(this);
        activity.drawViewfinder();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Read before posting, so the decode thread uses this frame's width and height.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decoder.post(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    // Luminance comes from the first width×height bytes, the Y plane of the NV21
                    // frame, over the whole frame rather than the framing rect.
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                            new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
                } catch (ReaderException | RuntimeException ignored) {
                } finally {
                    // Reset after every attempt, so no reader state carries into the next frame.
                    reader.reset();
                }
                // A null result means no code was found in this frame.
                obtainMessage(result != null ? MSG_SUCCEEDED : MSG_FAILED, result).sendToTarget();
            }
        });
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == MSG_SUCCEEDED) {
            // No new frame is requested, so the loop ends after the first successful decode.
            activity.handleDecode((Result) message.obj, null);
        } else {
            requestFrame();
        }
    }

    public void quit() {
        running = false;
        CameraManager.getInstance().stopPreview();
        // Pending decode tasks are dropped; one already running may still send a message, which
        // running=false then discards.
        decodeThread.quit();
        // Clears results already queued on the main thread.
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_FAILED);
    }
}
