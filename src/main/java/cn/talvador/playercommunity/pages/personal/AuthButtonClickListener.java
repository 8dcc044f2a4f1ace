package cn.talvador.playercommunity.pages.personal;

import android.view.View;

import cn.talvador.playercommunity.pages.gamelobby.RoleAuthPage;

import org.json.JSONObject;

/**
 * Opens authentication for this role. RoleListPage reloads when a successful
 * TALVADOR_GAME_ROLE_AUTH_RESULT event arrives.
 */
class AuthButtonClickListener implements View.OnClickListener {
	final RoleListAdapter adapter;
	final JSONObject role;
	
	AuthButtonClickListener(RoleListAdapter adapter, JSONObject role) {
		this.adapter = adapter;
		this.role = role;
	}
	
	@Override
	public void onClick(View view) {
		new RoleAuthPage(this.adapter.page.y())
				.setRoleInfo(this.role)
				.a((Object) null, true);
	}
}
