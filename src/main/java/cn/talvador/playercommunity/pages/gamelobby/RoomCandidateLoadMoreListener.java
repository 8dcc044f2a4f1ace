/*
 * Asks the candidate page for the next page of applicants, without a reload or loading display,
 * when the list view calls for more items.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class RoomCandidateLoadMoreListener implements OverScrollListView.OnLoadMoreListener {
    final RoomCandidatePage page;

    RoomCandidateLoadMoreListener(RoomCandidatePage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        this.page.requestCandidates(false, false);
    }
}
