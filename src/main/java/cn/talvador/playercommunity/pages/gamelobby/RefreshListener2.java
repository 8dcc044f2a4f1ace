package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

/**
 * Sends pull-to-refresh to loadRooms(true, false); the end of the refresh animation needs no
 * action.
 */
class RefreshListener2 implements OverScrollListView.OnRefreshListener {
    final TeammateEvaluateListPage page;

    RefreshListener2(TeammateEvaluateListPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh(Object sender) {
        page.loadRooms(true, false);
    }

    @Override
    public void onRefreshAnimationEnd() {
    }
}
