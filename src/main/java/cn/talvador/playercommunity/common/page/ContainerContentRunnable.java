/*
 * Runnable that holds a CommonInnerPageContainer and, when run, only calls its showContentView.
 */
package cn.talvador.playercommunity.common.page;

class ContainerContentRunnable implements Runnable {
    final CommonInnerPageContainer container;

    ContainerContentRunnable(CommonInnerPageContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.showContentView();
    }
}
