/*
 * Runnable that collapses the list's header by setting its height to zero when run.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

class CollapseHeaderTask implements Runnable {
	final OverScrollListView view;

	CollapseHeaderTask(OverScrollListView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setHeaderViewHeightInternal(0);
	}
}
