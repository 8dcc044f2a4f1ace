/*
 * Shows the stored message in the hot-strategy page's error view when the task runs.
 */
package cn.talvador.playercommunity.pages.dotalegends;

class TipTask implements Runnable {
    final HotStrategyPage page;
    final String message;

    TipTask(HotStrategyPage page, String message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void run() {
        page.showErrorView(message);
    }
}
