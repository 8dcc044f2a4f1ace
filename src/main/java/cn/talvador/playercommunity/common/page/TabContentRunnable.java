/*
 * Runnable that TabInnerPage passes to a(...) off the main looper. Running it calls
 * showContentView.
 */
package cn.talvador.playercommunity.common.page;

class TabContentRunnable implements Runnable {
    final TabInnerPage page;

    TabContentRunnable(TabInnerPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showContentView();
    }
}
