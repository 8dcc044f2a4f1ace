/*
 * Pull-to-refresh on the room page's list re-requests the room details without the loading
 * overlay; the end of the animation needs no action.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class RoomRefreshListener implements OverScrollListView.OnRefreshListener {
    final GameRoomPage page;

    RoomRefreshListener(GameRoomPage p) {
        page = p;
    }

    @Override
    public void onRefresh(Object data) {
        page.requestRoomDetail(false);
    }

    @Override
    public void onRefreshAnimationEnd() {

    }
}
