/*
 * Holds a CoachLobbyPage and the GameLobbyState taken from its gameLobbyManager at construction.
 * submit() sends the given requests as one pipeline, with a CoachListCallback bound to this
 * presenter.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyState;

import java.util.List;

class OrderPresenter 
{
	final CoachLobbyPage page;
	GameLobbyState lobbyHelper;
	OrderPresenter(CoachLobbyPage lobbyPage) {
        this.page = lobbyPage;
        lobbyHelper = this.page.gameLobbyManager.getCurrentRoom();
    }
	
	public void submit(List requests){
    	ApiClient.sendPipeline(requests, new CoachListCallback(this));
    }
}
