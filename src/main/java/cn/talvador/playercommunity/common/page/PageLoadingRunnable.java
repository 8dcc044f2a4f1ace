/*
 * Stores a CommonPage and loading text, which may be null. On run it calls the page's
 * showLoadingView with that text.
 */
package cn.talvador.playercommunity.common.page;

class PageLoadingRunnable implements Runnable {
    final CommonPage page;
    final CharSequence text;

    PageLoadingRunnable(CommonPage page, CharSequence text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void run() {
        page.showLoadingView(text);
    }
}
