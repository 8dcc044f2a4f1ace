package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

/**
 * Load-more on the lobby list appends the next page of coaches.
 */
class CouponLoadMoreListener implements OverScrollListView.OnLoadMoreListener {
    final CoachLobbyPage page;

    CouponLoadMoreListener(CoachLobbyPage lobbyPage) {
        this.page = lobbyPage;
    }

    @Override
    public void onLoadMore() {
        this.page.loadCoaches(false, false);
    }
}
