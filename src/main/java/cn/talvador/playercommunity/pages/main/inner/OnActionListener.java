/*
 * A single no-argument callback, onAction, for whoever performs the action.
 */
package cn.talvador.playercommunity.pages.main.inner;

public interface OnActionListener {
    void onAction();
}
