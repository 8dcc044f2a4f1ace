/*
 * Arms a main-looper countdown that finishes the given activity after TIMEOUT_MS. The constructor
 * starts it, each onActivity call restarts it from zero, and cancel stops it without finishing.
 */
package cn.talvador.playercommunity.legacy.lib.qrcode.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan.
 */
public final class InactivityTimer implements Runnable {

    private static final long TIMEOUT_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        // Removing the pending run first keeps at most one countdown queued, so each call pushes
        // the deadline back instead of adding a second timer.
        cancel();
        handler.postDelayed(this, TIMEOUT_MS);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        activity.finish();
    }
}
