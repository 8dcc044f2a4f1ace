/*
 * Labels key 2 only; isSpecialRoomType in GameLobbyUtils reads it.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.util.SparseArray;

final class SpecialModeMap extends SparseArray {
    SpecialModeMap() {
        put(2, "刀塔传奇");
    }
}
