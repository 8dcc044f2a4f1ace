/*
 * Callback with one method that receives a single value.
 */
package cn.talvador.playercommunity.lib.callback;

public interface ValueCallback2 {
    void onValue(Object value);
}
