/*
 * Reloads the lobby rooms with the REFRESH type on the list's refresh callback. The end of the
 * refresh animation needs no handling.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class GameLobbyRefreshListener implements OverScrollListView.OnRefreshListener {
    final GameLobbyPage2 page;

    GameLobbyRefreshListener(GameLobbyPage2 page) {
        this.page = page;
    }

    @Override
    public void onRefresh(Object arg) {
        this.page.loadRooms(LoadType.REFRESH, true, false);
    }

    @Override
    public void onRefreshAnimationEnd() {
    }
}
