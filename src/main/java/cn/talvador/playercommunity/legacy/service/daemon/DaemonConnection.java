/*
 * Process-wide singleton holding the application context. startAndBind both starts
 * BackgroundService and binds to it, and the connection callbacks do nothing.
 */
package cn.talvador.playercommunity.legacy.service.daemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The app's link to BackgroundService, which took the place of the native daemon: starts the
 * service and stays bound to it (the binding brings it back after its process dies).
 */
public class DaemonConnection implements ServiceConnection {
    private static DaemonConnection instance;
    private final Context context;

    private DaemonConnection(Context context) {
        // Keeping the application context means the singleton never holds an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized DaemonConnection getInstance(Context context) {
        if (instance == null) {
            instance = new DaemonConnection(context);
        }
        return instance;
    }

    public void startAndBind() {
        Intent intent = new Intent(context, BackgroundService.class);
        // Starting it first keeps the service running even if the binding is later dropped.
        context.startService(intent);
        // BIND_AUTO_CREATE creates the service if it is not running; calling this again adds
        // another binding through the same connection object.
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
