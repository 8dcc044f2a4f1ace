/*
 * Receives the pipelined coach-info and coupon-calculation results for the order page. It stores
 * both on the page, rebuilds the page's coupon list, and then binds the coach header and the
 * payment footer.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class CoachOrderLoadCallback implements ResponseCallback {

    final CoachOrderPage page;

    CoachOrderLoadCallback(CoachOrderPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String msg) {
        // On error the page shows the message with a retry button, and the data loaded earlier is
        // left untouched.
        if (errorCode != 0) {
            page.showState(msg, true, "\u91cd\u8bd5", null);
        } else {
            page.showContent();
            page.coachInfo = response.optJSONObject("/whmp/coach.info");
            page.couponCalc = response.optJSONObject("/whmp/coupon.calc");

            JSONArray list = null;
            if (page.couponCalc != null) {
                list = page.couponCalc.optJSONArray("list");
            }

            // Clearing before the refill keeps a retry from duplicating coupons; a missing list
            // leaves the list empty.
            page.coupons.clear();
            for (int i = 0; list != null && i < list.length(); ++i) {
                page.coupons.add(list.optJSONObject(i));
            }

            page.bindCoachInfo();
            page.couponAdapter.notifyDataSetChanged();
            page.bindFooter();
        }
    }
}
