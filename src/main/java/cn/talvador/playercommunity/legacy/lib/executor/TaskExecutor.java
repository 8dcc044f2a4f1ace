/*
 * Static helpers that send work either to a shared background pool or to the main thread's message
 * queue.
 */
package cn.talvador.playercommunity.legacy.lib.executor;

import android.os.Handler;
import android.os.Looper;

import cn.talvador.playercommunity.lib.thread.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background pool plus the main-thread handler, shared by the whole app.
 */
public class TaskExecutor {

    /**
     * A cached pool reuses idle threads and creates new ones, without limit, when all are busy.
     */
    private static final ExecutorService pool =
            Executors.newCachedThreadPool(new NamedThreadFactory(Thread.NORM_PRIORITY));

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * The delay comes first; the runnable then runs on the main thread.
     */
    public static void postDelayed(long delayMillis, Runnable runnable) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        // Removes only main-thread posts of this same Runnable object; work passed to execute
        // cannot be cancelled here.
        handler.removeCallbacks(runnable);
    }

    public static Handler getHandler() {
        return handler;
    }
}
