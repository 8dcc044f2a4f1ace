/*
 * Holds the one code GameLobbyErrors treats as no error.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.util.SparseArray;

final class NotParticipatedErrorMap extends SparseArray {
    NotParticipatedErrorMap() {
        put(28000004, "该角色没有参与黑店");
    }
}
