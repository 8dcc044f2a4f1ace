/*
 * Handles the game-list fetch started by RoleListPage.addRole. It dismisses the overlay, then
 * opens BindGameRolePage for the first game whose game_id equals targetGameId.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectRoleCallback implements ResultCallback {
	final RoleListPage page;
	final int targetGameId;
	
	SelectRoleCallback(RoleListPage page, int targetGameId) {
		this.page = page;
		this.targetGameId = targetGameId;
	}
	
	@Override
	public void onResult(Object result, boolean isFirstLoad, int offset, int level, String message) {
		onSelectRoleResult((JSONObject) result, isFirstLoad, offset, level, message);
	}
	
	public void onSelectRoleResult(JSONObject result, boolean isFirstLoad,
			int offset, int level, String message) {
		LoadingPage.dismiss(this.page.y());
		
		if (level == 0 && result != null) {
			JSONArray gameList = result.optJSONArray("list");
			
			for (int i = 0; i < gameList.length(); i++) {
				JSONObject game = gameList.optJSONObject(i);
				
				if (game.optInt("game_id") == this.targetGameId ) {
					new BindGameRolePage(this.page.y())
							.setGameInfo(game)
							.a((Object) null, true);
					// Returning here stops the loop, so only one bind page opens even if several
					// games match.
					return;
				}
			}
			
			// No matching game, a non-zero level and a null result all fall back to
			// GameChoosePage.
			new GameChoosePage(this.page.y()).a((Object) null, true);
		} else {
			new GameChoosePage(this.page.y()).a((Object) null, true);
		}
	}
}
