/*
 * Click handler that always opens the page's role dialog for the single arena, passing along the
 * JSON it was built with.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;

import cn.talvador.playercommunity.pages.dotalegends.ArenaType;

import org.json.JSONObject;

class ArenaSingleClickListener implements View.OnClickListener {

	final UserInfoPage page;
	final JSONObject data;

	ArenaSingleClickListener(UserInfoPage page, JSONObject json) {
		this.page = page;
		this.data = json;
	}

	@Override
	public void onClick(View view) {
		page.showDotaRoleDialog(data, ArenaType.ARENA_SINGLE);
	}
}
