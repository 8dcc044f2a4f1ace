/*
 * Deferred form of TabInnerPage.showLoadingText: on run it calls showLoadingView with the captured
 * text, where null keeps the current label.
 */
package cn.talvador.playercommunity.common.page;

class TabLoadingRunnable implements Runnable {
    final TabInnerPage page;
    final CharSequence text;

    TabLoadingRunnable(TabInnerPage page, CharSequence text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void run() {
        page.showLoadingView(text);
    }
}
