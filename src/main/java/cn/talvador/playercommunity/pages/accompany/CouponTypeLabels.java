/*
 * Maps coupon type codes 1 and 2 to display labels, filled once in the constructor.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.util.SparseArray;

final class CouponTypeLabels extends SparseArray {

    CouponTypeLabels() {
        put(1, "陪玩券");
        put(2, "邀请券");
    }
}
