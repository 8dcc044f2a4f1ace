/*
 * Pull-to-refresh for TopicSquarePage: it resets to page 1 before loading, so
 * TopicSquareLoadCallback replaces the topic list instead of appending to it.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class TopicSquareRefreshListener implements OverScrollListView.OnRefreshListener {
    final TopicSquarePage page;

    TopicSquareRefreshListener(TopicSquarePage topicsquarepage) {
        this.page = topicsquarepage;
    }

    @Override
    public void onRefresh(Object obj) {
        page.setCurrentPage(1);
        page.loadTopics();
    }

    @Override
    public void onRefreshAnimationEnd() {
    }
}
