/*
 * Deferred form of CommonInnerPage.showLoadingText: when run it calls showLoadingView with the
 * captured text, where null keeps the current label.
 */
package cn.talvador.playercommunity.common.page;

class LoadingRunnable implements Runnable {
    final CommonInnerPage page;
    final CharSequence text;

    LoadingRunnable(CommonInnerPage page, CharSequence text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void run() {
        page.showLoadingView(text);
    }
}
