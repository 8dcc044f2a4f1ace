/*
 * Runnable that scrolls the list's header to its full headerHeight when run.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

class ScrollToHeaderTask implements Runnable {
	final OverScrollListView view;

	ScrollToHeaderTask(OverScrollListView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.scrollHeaderTo(view.headerHeight);
	}
}
