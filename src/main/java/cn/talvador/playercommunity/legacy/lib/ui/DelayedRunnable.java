/*
 * Runnable that finishes the list's refresh, then posts the wrapped action on the same view 350 ms
 * later.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

class DelayedRunnable implements Runnable {
	final OverScrollListView view;

	final Runnable action;

	DelayedRunnable(OverScrollListView view, Runnable action) {
		this.view = view;
		this.action = action;
	}

	@Override
	public void run() {
		view.finishRefresh();
		view.postDelayed(action, 350);
	}
}
