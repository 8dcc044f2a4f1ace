/*
 * When the hot-topic list scrolls past its end and asks for more rows, the page fetches further
 * hot topics.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class HotTopicLoadMoreListener implements OverScrollListView.OnLoadMoreListener {
    final SnsHotTopicPage page;

    HotTopicLoadMoreListener(SnsHotTopicPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.fetchHotTopics();
    }
}
