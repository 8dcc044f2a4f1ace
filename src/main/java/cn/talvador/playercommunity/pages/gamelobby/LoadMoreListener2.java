package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

/**
 * Sends the list's load-more to loadRooms with both flags false; pull-to-refresh passes true
 * first.
 */
class LoadMoreListener2 implements OverScrollListView.OnLoadMoreListener {
    final TeammateEvaluateListPage page;

    LoadMoreListener2(TeammateEvaluateListPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.loadRooms(false, false);
    }
}
