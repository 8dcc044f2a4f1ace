package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class RoomCandidateRefreshListener implements OverScrollListView.OnRefreshListener {
    final RoomCandidatePage page;

    RoomCandidateRefreshListener(RoomCandidatePage page) {
        this.page = page;
    }

    @Override
    public void onRefresh(Object arg) {
        // Pull-to-refresh reloads from the first page without the loading state.
        this.page.requestCandidates(true, false);
    }

    @Override
    public void onRefreshAnimationEnd() {
    }
}
