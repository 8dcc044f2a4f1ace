/*
 * Does no work of its own. START_STICKY asks the system to recreate it after its process is
 * killed, and onBind returns a plain Binder so that clients can bind to it.
 */
package cn.talvador.playercommunity.legacy.service.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the app's process running in the background, restarted by the system when it is killed;
 * started by ServiceKeeper and DaemonConnection, bound by DaemonConnection.
 */
public class BackgroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
