/*
 * Handles the coupon list response. It always dismisses the loading page. On errno 0 it calls
 * loadData(false) and then showCoupons; otherwise it calls onLoadResult with the current coupon
 * count and the server message.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class CouponCallback implements ResponseCallback {
    final CouponPage page;

    CouponCallback(CouponPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject data, int errno, String message) {
        LoadingPage.dismiss(page.y());
        if (errno == 0) {
            page.loadData(false);
            page.showCoupons(data);
        } else {
            page.onLoadResult(page.coupons.size(), message);
        }
    }
}
