package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView$OnLoadMoreListener;

/**
 * Load-more on the lobby list calls loadCoaches(false, true), the reverse of refresh.
 */
class CouponLoadMoreListener implements OverScrollListView$OnLoadMoreListener {
    final CoachLobbyPage page;

    CouponLoadMoreListener(CoachLobbyPage lobbyPage) {
        this.page = lobbyPage;
    }

    @Override
    public void onLoadMore() {
        this.page.loadCoaches(false, true);
    }
}
