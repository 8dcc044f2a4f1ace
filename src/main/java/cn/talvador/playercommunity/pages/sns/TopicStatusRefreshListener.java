/*
 * Pull-to-refresh for TopicStatusListPage: it sets page 1 before loading, so
 * TopicStatusListCallback clears the old statuses instead of appending to them.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class TopicStatusRefreshListener implements OverScrollListView.OnRefreshListener {
    final TopicStatusListPage page;

    TopicStatusRefreshListener(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public void onRefresh(Object obj) {
        page.setCurrentPage(1);
        page.loadStatuses();
    }

    @Override
    public void onRefreshAnimationEnd() {
    }
}
