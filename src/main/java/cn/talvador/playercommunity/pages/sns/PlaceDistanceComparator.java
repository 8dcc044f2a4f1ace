/*
 * Orders place objects ascending by their d() value, the number PlaceAdapter shows with an "m"
 * suffix. PoiListListener uses it to sort results before they are displayed.
 */
package cn.talvador.playercommunity.pages.sns;

import java.util.Comparator;

class PlaceDistanceComparator implements Comparator {
    final PoiListListener owner;

    PlaceDistanceComparator(PoiListListener owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareDistance((com.tencent.b.a.g) first, (com.tencent.b.a.g) second);
    }

    public int compareDistance(com.tencent.b.a.g place1, com.tencent.b.a.g place2) {
        // The ternary returns -1, 0 or 1. For d() values 120 and 45 it returns 1, so 45 sorts
        // first.
        return place1.d() == place2.d() ? 0 : (place1.d() > place2.d() ? 1 : -1);
    }
}
