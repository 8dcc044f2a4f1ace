/*
 * Runnable holding a CommonPage. Running it only calls that page's showContentView.
 */
package cn.talvador.playercommunity.common.page;

class PageContentRunnable implements Runnable {
    final CommonPage page;

    PageContentRunnable(CommonPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showContentView();
    }
}
