/*
 * Asks the lobby page for the next page of rooms with the LOAD_MORE type when the list view calls
 * for more items.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class GameLobbyLoadMoreListener implements OverScrollListView.OnLoadMoreListener {
    final GameLobbyPage2 page;

    GameLobbyLoadMoreListener(GameLobbyPage2 page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        this.page.loadRooms(LoadType.LOAD_MORE, true, false);
    }
}
