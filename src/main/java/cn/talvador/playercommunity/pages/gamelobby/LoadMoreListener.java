/*
 * Forwards the list's load-more event to the page's loadMoreRecords, which requests the next page
 * of records.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class LoadMoreListener implements OverScrollListView.OnLoadMoreListener {

    final RoleInfoPage page;

    LoadMoreListener(RoleInfoPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.loadMoreRecords();
    }

}
