package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView$OnRefreshListener;

/**
 * Pull-to-refresh on the lobby list calls loadCoaches(true, false). Load-more passes the flags the
 * other way round.
 */
class CouponRefreshListener implements OverScrollListView$OnRefreshListener {
    final CoachLobbyPage page;

    CouponRefreshListener(CoachLobbyPage lobbyPage) {
        this.page = lobbyPage;
    }

    @Override
    public void onRefresh(Object data) {
        this.page.loadCoaches(true, false);
    }

    @Override
    public void onRefreshAnimationEnd() {
    }
}
