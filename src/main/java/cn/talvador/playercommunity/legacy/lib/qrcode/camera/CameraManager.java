/*
 * Process-wide holder of one camera for scanning. init must run before getInstance returns
 * anything. openDriver opens the camera in portrait and binds the surface, preview is started and
 * stopped on demand, frames are handed out one per request, and closeDriver releases the camera.
 */
package cn.talvador.playercommunity.legacy.lib.qrcode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Thin wrapper of the back camera for the QR scanner: preview on a surface, single preview
 * frames on request, and the on-screen scan frame.
 */
public final class CameraManager {

    private static CameraManager instance;

    private final Context context;
    private Camera camera;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Later calls keep the first context.
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            // Rotates only the on-screen preview for portrait; the frame bytes keep the sensor's
            // orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            // Drops any pending frame request, so no callback arrives after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /**
     * The next preview frame (NV21) goes to the callback, on the thread that opened the camera.
     */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * Centred square, 5/8 of the screen's shorter side, where the code should be held.
     */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On a 1080×1920 screen the side is 675, left 202 and top 622, giving Rect(202, 622, 877,
        // 1297).
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
