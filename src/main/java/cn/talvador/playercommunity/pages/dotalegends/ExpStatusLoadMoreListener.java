/*
 * Relays the list's load-more event to ExpStatusListPage.requestStatuses, leaving pageNumber as it
 * is.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class ExpStatusLoadMoreListener implements OverScrollListView.OnLoadMoreListener {
    final ExpStatusListPage page;

    ExpStatusLoadMoreListener(ExpStatusListPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.requestStatuses();
    }
}
