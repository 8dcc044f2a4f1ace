/*
 * Shows the loading status on the hot-strategy page, reached through the MoreClickListener that
 * created it.
 */
package cn.talvador.playercommunity.pages.dotalegends;

class LoadingTipTask implements Runnable {
    final MoreClickListener clickListener;

    LoadingTipTask(MoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        this.clickListener.page.showLoading("正在加载...");
    }
}
