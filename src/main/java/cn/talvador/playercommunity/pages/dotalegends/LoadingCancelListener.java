/*
 * Records on the arena page, in lastCancelTime, the wall-clock time in milliseconds at which the
 * loading page was cancelled.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage.OnCancelListener;

class LoadingCancelListener implements OnCancelListener {
    final DotaLegendsArenaPage page;

    LoadingCancelListener(DotaLegendsArenaPage page) {
        this.page = page;
    }

    @Override
    public void onCancel() {
        this.page.lastCancelTime = System.currentTimeMillis();
    }
}
