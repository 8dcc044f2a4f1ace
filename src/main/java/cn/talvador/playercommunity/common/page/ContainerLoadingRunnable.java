/*
 * Holds a CommonInnerPageContainer and loading text, which may be null. Running it calls
 * showLoadingView with that text.
 */
package cn.talvador.playercommunity.common.page;

class ContainerLoadingRunnable implements Runnable {
    final CommonInnerPageContainer container;
    final CharSequence text;

    ContainerLoadingRunnable(CommonInnerPageContainer container, CharSequence text) {
        this.container = container;
        this.text = text;
    }

    @Override
    public void run() {
        container.showLoadingView(text);
    }
}
