/*
 * Single-method callback that receives one int, passed as newMessageId.
 */
package cn.talvador.playercommunity.legacy.chat;

public interface IdCallback {
    void onIdChanged(int newMessageId);
}
