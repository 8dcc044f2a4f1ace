/*
 * Receives the role-list fetch started by RoleListPage.loadRoles and dismisses the loading
 * overlay. On level 0 it rebuilds page.roles from the result's list array, pushing each role into
 * GameLobbyCache, DTLManager and RoleCache. It then refreshes the adapter, filters by list type
 * and shows the content. Any other level reports the message with the current role count and shows
 * the retry error.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pages.dotalegends.DTLManager;
import cn.talvador.playercommunity.pages.dotalegends.RoleCache;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyCache;

import org.json.JSONArray;
import org.json.JSONObject;

class RoleListLoadCallback implements ResultCallback {
	final RoleListPage page;
	
	RoleListLoadCallback(RoleListPage page) {
		this.page = page;
	}
	
	@Override
	public void onResult(Object result, boolean isFirstLoad, int offset, int level, String message) {
		onRoleListLoaded((JSONObject) result, isFirstLoad, offset, level, message);
	}
	
	public void onRoleListLoaded(JSONObject result, boolean isFirstLoad, int offset, int level, String message) {
		LoadingPage.dismiss(page.y());
		
		if (level == 0) {
			page.roles.clear();
			
			// A null or absent list leaves roles empty, which then clears GameLobbyCache below.
			if (!result.isNull("list")) {
				JSONArray list = result.optJSONArray("list");
				
				for (int i = 0; i < (list.length()); i++) {
					JSONObject role = list.optJSONObject(i);
					page.roles.add(role);
					
					GameLobbyCache.getInstance().putRoom(role);
					DTLManager.getInstance().update(role);
					RoleCache.getInstance().addRole(role);
				}
			}
			
			if (page.roles.isEmpty()) {
				GameLobbyCache.getInstance().clear();
			}
			
			page.adapter.notifyDataSetChanged();
			page.loadData(false);
			// Filtering runs after the caching loop, so the caches receive every returned role,
			// including those the list then drops.
			page.filterRoles();
			
			if (!page.isContentVisible()) {
				page.showContent();
			}
		} else {
			page.onLoadResult(page.roles.size(), message);
			page.showRetryError();
		}
	}
}
