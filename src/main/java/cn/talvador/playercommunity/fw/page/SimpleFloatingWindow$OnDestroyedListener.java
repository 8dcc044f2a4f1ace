/*
 * Callback fired at the end of SimpleFloatingWindow.destroy.
 */
package cn.talvador.playercommunity.fw.page;

/**
 * destroy listener
 */
public interface SimpleFloatingWindow$OnDestroyedListener {
	void onDestroyed();
}
