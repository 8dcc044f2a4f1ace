/*
 * Shows a camera preview that scans a QR code and returns the decoded text to the caller as an
 * activity result. The preview surface and the camera can come up in either order. If the surface
 * already exists, onResume opens the camera at once; otherwise surfaceCreated opens it later, and
 * hasSurface records which case applies. A DecodeHandler is created when the camera opens and quit
 * in onPause before the camera driver closes. When a code is read, handleDecode plays the prepared
 * beep, sets RESULT_OK with the text or result 10 for empty text, and finishes.
 */
package cn.talvador.playercommunity.legacy.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.qrcode.camera.CameraManager;
import cn.talvador.playercommunity.legacy.lib.qrcode.decoding.DecodeHandler;
import cn.talvador.playercommunity.legacy.lib.qrcode.decoding.InactivityTimer;
import cn.talvador.playercommunity.legacy.lib.qrcode.view.ViewfinderView;
import com.google.zxing.Result;


import java.io.IOException;

public class CaptureActivity
extends Activity
implements SurfaceHolder.Callback {
    private ViewfinderView viewfinder;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can open the
     * camera directly.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    /**
     * Recomputed on every resume from the ringer mode; when false the beep is neither prepared nor
     * played.
     */
    private boolean playBeep;
    private final MediaPlayer.OnCompletionListener completionListener = new BeepCompletionListener(this);
    /**
     * Null until initCamera succeeds and null again after onPause; getHandler hands it to the
     * decoding code.
     */
    private DecodeHandler decodeHandler;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.talvador_activity_capture);
        // The camera manager must be initialised here before initCamera calls getInstance.
        CameraManager.init(this.getApplication());
        this.viewfinder = (ViewfinderView)this.findViewById(R.id.viewfinder_view);
        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView)this.findViewById(R.id.preview_view)).getHolder();
        if (this.hasSurface) {
            this.initCamera(surfaceHolder);
        } else {
            // Opening the camera is deferred to surfaceCreated through this callback.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(3);
        }
        this.playBeep = true;
        // Ringer mode 2 is the normal mode, so silent or vibrate mode turns the beep off.
        if (((AudioManager)this.getSystemService("audio")).getRingerMode() != 2) {
            this.playBeep = false;
        }
        this.initBeepSound();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        }
        catch (Exception e) {
            // If the camera cannot be opened, a toast is shown and the activity closes instead of
            // scanning.
            ToastUtil.show("\u6253\u5f00\u76f8\u673a\u5931\u8d25\uff01");
            this.finish();
            return;
        }
        // Built only when missing; onPause nulls it, so each resume gets a fresh handler.
        if (this.decodeHandler == null) {
            try {
                this.decodeHandler = new DecodeHandler(this, null, "utf-8");
            }
            catch (Exception e) {
                ToastUtil.show("\u521d\u59cb\u5316\u76f8\u673a\u5931\u8d25\uff01");
                this.finish();
                return;
            }
        }
    }

    private void initBeepSound() {
        // Prepared at most once; a later resume with the player already built skips this.
        if (this.playBeep && this.beepPlayer == null) {
            // The volume keys then control the beep stream.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.beepPlayer = new MediaPlayer();
            this.beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.beepPlayer.setOnCompletionListener(this.completionListener);
            AssetFileDescriptor assetFileDescriptor = this.getResources().openRawResourceFd(R.raw.beep);
            try {
                this.beepPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // The descriptor is closed as soon as the player holds its data source.
                assetFileDescriptor.close();
                this.beepPlayer.setVolume(0.5f, 0.5f);
                this.beepPlayer.prepare();
                return;
            }
            catch (IOException e) {
                // If loading fails the player is dropped, and playBeepSoundAndVibrate then skips
                // the beep.
                this.beepPlayer.release();
                this.beepPlayer = null;
                return;
            }
        }
    }

    public Handler getHandler() {
        return this.decodeHandler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (!this.hasSurface) {
            this.hasSurface = true;
            this.initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.hasSurface = false;
    }

    /**
     * The text is rebuilt from its bytes using the platform default charset. The returned intent
     * carries only the result; MainActivity handles RESULT_OK and 10 differently.
     */
    public void handleDecode(Result result, Bitmap bitmap) {
        // Reports activity to the inactivity timer before the beep plays.
        this.inactivityTimer.onActivity();
        this.playBeepSoundAndVibrate();
        String text = new String(result.getText().getBytes());
        Intent intent = new Intent(this, MainActivity.class);
        // Empty text gives result code 10 with no data extra, which MainActivity treats as an
        // unrecognised code.
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra("data", text);
            this.setResult(RESULT_OK, intent);
        } else {
            this.setResult(10, intent);
        }
        this.finish();
    }

    public ViewfinderView getViewfinderView() {
        return this.viewfinder;
    }

    public void drawViewfinder() {
        this.viewfinder.drawViewfinder();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is quit before the camera closes; nulling it lets initCamera build a new one
        // on the next resume.
        if (this.decodeHandler != null) {
            this.decodeHandler.quit();
            this.decodeHandler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onDestroy() {
        this.inactivityTimer.cancel();
        super.onDestroy();
    }

    private void playBeepSoundAndVibrate() {
        // Plays only when beeping is enabled and the player was prepared successfully.
        if (this.playBeep && this.beepPlayer != null) {
            this.beepPlayer.start();
        }
    }
}
