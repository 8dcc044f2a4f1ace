/*
 * Runnable that holds a set of left, top, right and bottom values and passes them to the owner's
 * resizeListener when it runs.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

class ResizeTask implements Runnable {
	final ResizeRelativeLayout owner;

	final int left;

	final int top;

	final int right;

	final int bottom;

	ResizeTask(ResizeRelativeLayout owner, int left, int top, int right, int bottom) {
		this.owner = owner;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public void run() {
		owner.resizeListener.onResized(left, top, right, bottom);
	}
}
