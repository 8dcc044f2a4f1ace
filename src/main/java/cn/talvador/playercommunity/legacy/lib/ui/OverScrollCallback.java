/*
 * Callback contract for entering, scroll start and end, page selection, long press, load more and
 * tap.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

public interface OverScrollCallback {
	public abstract void onEnter();

	public abstract void onScrollStart();

	public abstract void onScrollEnd();

	public abstract void onPageSelected(int position);

	public abstract void onLongPress();

	public abstract void onLoadMore();

	public abstract void onTap();
}
