/*
 * Maps mode codes 1 to 5 and 99 to display labels used by GameLobbyUtils.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.util.SparseArray;

final class RoomModeMap extends SparseArray {
    RoomModeMap() {
        put(1, "同服匹配");
        put(2, "同服排位");
        put(3, "大乱斗");
        put(4, "统治战场");
        put(5, "人机对战");
        put(99, "其它");
    }
}
