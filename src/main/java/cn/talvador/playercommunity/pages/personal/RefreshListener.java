/*
 * Pull-to-refresh handler for the user info page that restarts paging and reloads the data.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class RefreshListener implements OverScrollListView.OnRefreshListener {

	final UserInfoPage page;

	RefreshListener(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onRefreshAnimationEnd() {
		/* nothing to do */
	}

	@Override
	public void onRefresh(Object object) {
		// Resets to the first page and empties the records before loadData(true), so the reload
		// starts from an empty list at page 1.
		page.page = 1;
		page.battleRecords.clear();
		page.loadData(true);
	}

}
