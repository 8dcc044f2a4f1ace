/*
 * Holds the application context set by init and posts each show call to
 * TaskExecutor.runOnUiThread, where a short toast is built from that context.
 */
package cn.talvador.playercommunity.common.util;

import android.content.Context;
import android.widget.Toast;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

/**
 * Short toasts from any thread, shown on the main thread with the application context.
 */
public class ToastUtil {

    /**
     * Set only by init; show reads it when the posted runnable runs, so init must have run before
     * then.
     */
    private static Context context;

    public static void init() {
        context = TalvadorApplication.getInstance().getApplicationContext();
    }

    public static void show(final String text) {
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
