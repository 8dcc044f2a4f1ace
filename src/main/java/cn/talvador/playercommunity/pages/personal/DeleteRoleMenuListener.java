/*
 * Option-menu callback built for one long-pressed role; selecting an item asks
 * RoleListPage.unbindRole to unbind that captured role.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.OptionMenuPage;

import org.json.JSONObject;

class DeleteRoleMenuListener implements OptionMenuPage.OnOptionMenuItemClickListener {
	final RoleItemLongClickListener parentListener;
	final JSONObject role;
	
	DeleteRoleMenuListener(RoleItemLongClickListener parentListener, JSONObject role) {
		this.parentListener = parentListener;
		this.role = role;
	}
	
	@Override
	public void onOptionMenuItemClicked(int position) {
		// The clicked position is ignored because RoleItemLongClickListener adds only a single
		// delete item to the menu.
		this.parentListener.page.unbindRole(this.role);
	}
}
