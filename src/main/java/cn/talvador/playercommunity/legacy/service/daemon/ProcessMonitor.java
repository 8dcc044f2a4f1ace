/*
 * The start method takes a context and returns at once without doing any work.
 */
package cn.talvador.playercommunity.legacy.service.daemon;

import android.content.Context;

/**
 * Stand-in for the native process monitor, which watched the app's process from outside and
 * restarted it; not rebuilt, BackgroundService's restart by the system takes its place.
 */
public class ProcessMonitor {

    public static void start(Context context) {
    }
}
