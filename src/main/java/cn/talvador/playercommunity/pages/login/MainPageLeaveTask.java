/*
 * Background task queued by showContentDirectly; run() makes the same UninstallStats write as
 * MainPageEnterTask.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.legacy.service.uninstall.UninstallStats;

class MainPageLeaveTask implements Runnable {
    final LoginBasePage page;

    MainPageLeaveTask(LoginBasePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        UninstallStats.writeUninstallStat();
    }
}
