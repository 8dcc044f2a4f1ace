/*
 * Handles one pay-status poll reply for an order. It either asks the page for another check, or
 * closes the loading page and reports the final outcome through onPayChecked.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class PayStatusCallback implements cn.talvador.playercommunity.common.http.ResponseCallback {
    final CoachOrderPage page;
    final JSONObject orderInfo;

    PayStatusCallback(CoachOrderPage page, JSONObject orderInfo) {
        this.page = page;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onResult(JSONObject response, int status, String msg) {
        // keep polling while fewer than 5 checks were made and the request failed or the payment is still pending (8000)
        boolean isloop = !(page.payCheckCount >= 5 || (status == 0 && response.optInt("status") != 8000));
        Logger.debug("check pay status:%d", status);
        if (isloop) {
            page.checkPayResult(orderInfo, false);
        } else {
            LoadingPage.dismiss(page.y());
            // Success needs both request status 0 and payment status 9000. A stop at count 5 while
            // still at 8000 reports false.
            boolean paySuc = !(status != 0 || response.optInt("status") != 9000);
            page.onPayChecked(paySuc, orderInfo);
        }
    }
}
