/*
 * When the message list scrolls past its end, the page loads the next batch of messages.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class MessageLoadMoreListener implements OverScrollListView.OnLoadMoreListener {

    final MessageToMePage page;

    MessageLoadMoreListener(MessageToMePage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.loadMessages();
    }
}
