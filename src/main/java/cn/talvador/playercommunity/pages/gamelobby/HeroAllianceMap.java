/*
 * Labels key 1 only; isHeroAllianceMode reads this table.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.util.SparseArray;

final class HeroAllianceMap extends SparseArray {
    HeroAllianceMap() {
        put(1, "英雄联盟");
    }
}
