/*
 * Click handler for the list's load-more footer that starts only one load at a time.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final OverScrollListView view;

	LoadMoreClickListener(OverScrollListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The loadingMore flag is set here and never cleared here, so repeat taps cannot start a
		// second load.
		if (!(view.loadingMore) && view.loadMoreFooter != null) {
			view.loadingMore = true;
			view.loadMoreFooter.showLoading();
			if (view.loadMoreListener != null) {
				view.loadMoreListener.onLoadMore();
			}
		}
	}
}
