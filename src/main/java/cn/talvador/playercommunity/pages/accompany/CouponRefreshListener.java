package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

/**
 * Pull-to-refresh on the lobby list reloads page 1 and the hired coach, without the loading page.
 */
class CouponRefreshListener implements OverScrollListView.OnRefreshListener {
    final CoachLobbyPage page;

    CouponRefreshListener(CoachLobbyPage lobbyPage) {
        this.page = lobbyPage;
    }

    @Override
    public void onRefresh(Object data) {
        this.page.loadCoaches(false, true);
    }

    @Override
    public void onRefreshAnimationEnd() {
    }
}
