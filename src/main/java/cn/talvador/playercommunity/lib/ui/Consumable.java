/*
 * Contract for a handler that reports whether it swallowed an event.
 */
package cn.talvador.playercommunity.lib.ui;

/**
 * Handles an event such as the back key; true when it was used up.
 */
public interface Consumable {
    boolean consume();
}
