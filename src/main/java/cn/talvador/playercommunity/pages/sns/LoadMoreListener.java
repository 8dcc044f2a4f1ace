/*
 * When the over-scroll list wants more rows, asks the page to load statuses; StatusListCallback
 * advances pageIndex after each full page, so each call fetches the next one.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class LoadMoreListener implements OverScrollListView.OnLoadMoreListener {
		final SnsFriendStatusPage page;

		LoadMoreListener(final SnsFriendStatusPage page) {
			this.page = page;
		}

		@Override
		public void onLoadMore() {
			page.loadStatuses();
		}
	}
