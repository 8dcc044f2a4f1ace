/*
 * Offers one empty static destroy method, so calling it changes nothing.
 */
package cn.talvador.playercommunity.legacy.common.blacklist;

/**
 * Per-user blacklist state, dropped at logout. The blacklist itself is read from the server each
 * time (BlacklistPage), so nothing is kept here.
 */
public class BlackListManager {
    public static void destroy() {
    }
}
