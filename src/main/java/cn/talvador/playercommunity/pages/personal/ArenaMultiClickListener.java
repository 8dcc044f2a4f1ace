/*
 * Opens the page's role dialog for a multi-player arena when a view is clicked. It maps the stored
 * index to an arena type and passes the stored JSON through unchanged.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;

import cn.talvador.playercommunity.pages.dotalegends.ArenaType;

import org.json.JSONObject;

class ArenaMultiClickListener implements View.OnClickListener {

	final UserInfoPage page;
	final int index;
	final JSONObject data;

	ArenaMultiClickListener(UserInfoPage page, int index, JSONObject json) {
		this.page = page;
		this.index = index;
		this.data = json;
	}

	@Override
	public void onClick(View view) {
		// Starting at ARENA_MULTI_1 means an index outside 0 to 2, such as 5, still opens the
		// first multi arena.
		ArenaType type = ArenaType.ARENA_MULTI_1;
		switch (index) {
			case 0:
				type = ArenaType.ARENA_MULTI_1;
				break;
			case 1:
				type = ArenaType.ARENA_MULTI_2;
				break;
			case 2:
				type = ArenaType.ARENA_MULTI_3;
				break;
			default:
				break;
		}
		page.showDotaRoleDialog(data, type);
	}
}
