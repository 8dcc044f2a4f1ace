/*
 * A HandlerThread whose single Handler is created on the first post and reused after that, so
 * every posted runnable runs in order on this thread's looper.
 */
package cn.talvador.playercommunity.legacy.lib.task;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread that runs posted tasks in order. Call start() before post().
 */
public class SerialWorkerThread extends HandlerThread {

    private Handler handler;

    public SerialWorkerThread(String name) {
        super(name);
    }

    public synchronized void post(Runnable runnable) {
        // Synchronized, so two first callers cannot each build a handler. getLooper waits until
        // the started thread has prepared its looper.
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        handler.post(runnable);
    }
}
