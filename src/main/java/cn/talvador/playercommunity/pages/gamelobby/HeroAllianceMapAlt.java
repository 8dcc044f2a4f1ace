/*
 * Holds the same single key 1 entry as HeroAllianceMap.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.util.SparseArray;

final class HeroAllianceMapAlt extends SparseArray {
    HeroAllianceMapAlt() {
        put(1, "英雄联盟");
    }
}
