/*
 * Answers a pull-to-refresh on the hot-topic list by requesting location first and then loading
 * data with both flags true; the end of the refresh animation needs no work.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class HotTopicRefreshListener implements OverScrollListView.OnRefreshListener {

		final SnsHotTopicPage page;

		HotTopicRefreshListener(final SnsHotTopicPage page) {
			this.page = page;
		}

		@Override
		public void onRefreshAnimationEnd() {
		}

		@Override
		public void onRefresh(Object cookie) {
			page.requestLocation();
			page.loadData(true, true);
		}
	}
