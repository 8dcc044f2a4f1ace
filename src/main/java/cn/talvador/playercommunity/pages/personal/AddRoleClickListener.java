/*
 * Forwards taps on the role list's footer add button to RoleListPage.addRole.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;

class AddRoleClickListener implements View.OnClickListener {
	final RoleListPage page;
	
	AddRoleClickListener(RoleListPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View view) {
		this.page.addRole();
	}
}
