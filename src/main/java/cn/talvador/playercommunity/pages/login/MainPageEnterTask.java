/*
 * Background task queued by openMainPage; run() writes the uninstall statistic through
 * UninstallStats.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.legacy.service.uninstall.UninstallStats;

class MainPageEnterTask implements Runnable {
    final LoginBasePage page;

    MainPageEnterTask(LoginBasePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        UninstallStats.writeUninstallStat();
    }
}
