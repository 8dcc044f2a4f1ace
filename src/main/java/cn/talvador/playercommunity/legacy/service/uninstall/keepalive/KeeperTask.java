/*
 * Background job that ServiceKeeper hands to TaskExecutor on each screen or network event. It
 * calls UninstallStats.prepare, schedules message polling if that service is not running, and then
 * starts BackgroundService.
 */
package cn.talvador.playercommunity.legacy.service.uninstall.keepalive;

import android.content.Intent;

import cn.talvador.playercommunity.legacy.service.daemon.BackgroundService;
import cn.talvador.playercommunity.legacy.service.uninstall.UninstallStats;

class KeeperTask implements Runnable {
    final ServiceKeeper outer;

    KeeperTask(ServiceKeeper outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        UninstallStats.prepare();
        ServiceKeeper.startPollingIfNeeded(outer.context);
        outer.context.startService(new Intent(outer.context, BackgroundService.class));
    }
}
