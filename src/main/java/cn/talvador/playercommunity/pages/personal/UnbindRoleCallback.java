/*
 * Completes an unbind request from RoleListPage.unbindRole. Status 0 removes the role from the
 * page list and from GameLobbyCache, RoleCache and DTLManager, then prefetches the user's role
 * list. Any other status shows the returned message as a toast. The loading overlay is dismissed
 * on both paths.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pages.dotalegends.DTLManager;
import cn.talvador.playercommunity.pages.dotalegends.RoleCache;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyCache;

import org.json.JSONObject;

class UnbindRoleCallback implements ResponseCallback {
	final RoleListPage page;
	final JSONObject role;
	
	UnbindRoleCallback(RoleListPage page, JSONObject role) {
		this.page = page;
		this.role = role;
	}
	
	@Override
	public void onResult(JSONObject data, int status, String message) {
		if (status == 0) {
			// JSONObject does not override equals, so this removes the exact instance captured at
			// long press.
			this.page.roles.remove(this.role);
			this.page.adapter.notifyDataSetChanged();
			
			GameLobbyCache.getInstance().removeRoom(this.role);
			RoleCache.getInstance().removeRole(this.role);
			DTLManager.getInstance().clearIfMatch(this.role);
			
			ApiEndpoints.prefetch(ApiEndpoints.roleList, this.page.currentUser.uid);
		} else {
			ToastUtil.show(message);
		}
		
		LoadingPage.dismiss(this.page.y());
	}
}
