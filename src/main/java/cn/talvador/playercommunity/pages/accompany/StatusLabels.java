/*
 * Maps coach status codes 0 and 1 to bracketed display labels, filled once in the constructor.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.util.SparseArray;

final class StatusLabels extends SparseArray {

    StatusLabels() {
        this.put(0, "[空闲中]");
        this.put(1, "[战斗中]");
    }
}
