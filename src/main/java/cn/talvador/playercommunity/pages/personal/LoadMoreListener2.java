/*
 * Forwards the list's load-more signal to the page, which calls loadRoleRecords when the list asks
 * for more.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class LoadMoreListener2 implements OverScrollListView.OnLoadMoreListener {

	final UserInfoPage page;

	LoadMoreListener2(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onLoadMore() {
		page.loadRoleRecords();
	}
}
