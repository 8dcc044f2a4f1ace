/*
 * Merges a loaded batch of statuses into the page's list, updates paging and load-more state, and
 * refreshes the header and empty tip.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.callback.ValueCallback2;
import cn.talvador.playercommunity.pojo.SNSStatus;

import java.util.List;

class StatusListCallback implements ValueCallback2 {
		final SnsFriendStatusPage page;

		StatusListCallback(final SnsFriendStatusPage page) {
			this.page = page;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onValue(Object value) {
			onStatusesLoaded((List<SNSStatus>) value);
		}

		public void onStatusesLoaded(List<SNSStatus> statuses) {
			if (statuses != null) {
				// A pageIndex of 1 marks a fresh load, so old rows are cleared before the new ones
				// are added.
				if (page.pageIndex == 1) {
					page.statuses.clear();
				}
				page.statuses.addAll(statuses);
				page.adapter.notifyDataSetChanged();
				page.listView.setLoadMoreEnabled(statuses.size() == 15);
				// A full page holds 15 items: exactly 15 advances pageIndex and keeps load-more
				// on, while fewer turns it off. For example, 15 rows at pageIndex 1 move it to 2,
				// but 9 rows stop further loading.
				if (statuses.size() == 15) {
					++page.pageIndex;
					page.listView.setLoadMoreEnabled(true);
				} else {
					page.listView.setLoadMoreEnabled(false);
				}
				if (!page.isContentVisible()) {
					page.showContent();
				}
			} else {
				// A null result shows the error view only when the list is empty; otherwise
				// load-more stays on so the load can be tried again.
				if (page.statuses.size() == 0) {
					page.showError();
				} else {
					page.listView.setLoadMoreEnabled(true);
				}

			}
			page.headerView.setBackgroundResource(page.adapter
					.getCount() > 0 ? R.color.color_fff
					: R.color.transparent);
			page.emptyTips.setVisibility(page.adapter.getCount() > 0 ?
					View.GONE : View.VISIBLE);
			// Both finish calls run on every path, so neither the refresh indicator nor the
			// load-more indicator is left running.
			page.listView.finishRefresh();
			page.listView.finishLoadMore();
		}
	}
