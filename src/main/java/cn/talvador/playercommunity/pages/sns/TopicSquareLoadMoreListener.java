/*
 * Loads the next topic page when the list view asks for more, using whatever current page
 * TopicSquarePage holds.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class TopicSquareLoadMoreListener implements OverScrollListView.OnLoadMoreListener {
    final TopicSquarePage page;

    TopicSquareLoadMoreListener(TopicSquarePage topicsquarepage) {
        this.page = topicsquarepage;
    }

    @Override
    public void onLoadMore() {
        page.loadTopics();
    }
}
