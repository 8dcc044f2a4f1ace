/*
 * Requests the next status page when the list asks for more, leaving the page number to
 * TopicStatusListPage.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class TopicStatusLoadMoreListener implements OverScrollListView.OnLoadMoreListener {
    final TopicStatusListPage page;

    TopicStatusLoadMoreListener(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public void onLoadMore() {
        page.loadStatuses();
    }
}
