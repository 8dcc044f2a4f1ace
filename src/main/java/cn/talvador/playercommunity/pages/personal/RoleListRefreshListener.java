/*
 * Pull-to-refresh hook for the role list: each refresh calls loadRoles with forceRefresh true and
 * no loading overlay, and animation end does nothing.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class RoleListRefreshListener implements OverScrollListView.OnRefreshListener {
	final RoleListPage page;
	
	RoleListRefreshListener(RoleListPage page) {
		this.page = page;
	}
	
	@Override
	public void onRefreshAnimationEnd() {
		
	}
	
	@Override
	public void onRefresh(Object state) {
		this.page.loadRoles(true, false);
	}
}
