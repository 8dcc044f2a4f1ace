/*
 * Runnable that CommonInnerPage passes to a(...) off the main looper. Running it calls
 * showContentView.
 */
package cn.talvador.playercommunity.common.page;

class ContentRunnable implements Runnable {
    final CommonInnerPage page;

    ContentRunnable(CommonInnerPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showContentView();
    }
}
