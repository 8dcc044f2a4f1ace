/*
 * Forwards the list view's load-more callback to MySnsPostsPage.loadStatuses, which requests the
 * next page using the current maxStatusId.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class LoadMoreListener2 implements OverScrollListView.OnLoadMoreListener {
	final MySnsPostsPage page;

	LoadMoreListener2(MySnsPostsPage param) {
		page = param;
	}
	
    @Override
    public void onLoadMore() {
        page.loadStatuses();
    }
}
