/*
 * Applies the lobby filter chosen from the option menu. The first item selects the whole-time
 * match mode, and every other item selects the suitable mode.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.OptionMenuPage;

class GameLobbyFilterMenuListener implements OptionMenuPage.OnOptionMenuItemClickListener {
    final GameLobbyPage2 page;

    GameLobbyFilterMenuListener(GameLobbyPage2 page) {
        this.page = page;
    }

    @Override
    public void onOptionMenuItemClicked(int position) {
        MatchMode matchMode = MatchMode.MATCH_SUITABLE;
        if (position == 0) {
            matchMode = MatchMode.MATCH_TIME_WHOLE;
        }
        // The mode is set on the current room state before the refresh starts.
        this.page.lobbyStore.getCurrentRoom().setMatchMode(matchMode);
        this.page.loadRooms(LoadType.REFRESH, true, true);
        if (MatchMode.MATCH_SUITABLE == matchMode) {
            // The filter icon follows the chosen mode, with a separate image for the suitable
            // mode.
            this.page.filterView.setImageResource(R.drawable.game_lobby_filter_can_join);
        } else {
            this.page.filterView.setImageResource(R.drawable.game_lobby_filter);
        }
    }
}
