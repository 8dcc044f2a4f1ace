package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

/** Handles the order response in {@link CoachOrderPage}. */
class CoachOrderCallback implements cn.talvador.playercommunity.common.http.ResponseCallback {
    final CoachOrderPage page;
    CoachOrderCallback(CoachOrderPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject response, int status, String msg) {
        // The loading overlay is dismissed before branching, so it closes on every outcome.
        LoadingPage.dismiss(page.y());
        if (status == 0) {
            // A result of 1 skips Alipay and reports the order as paid with no order info.
            if (response.optInt("result") == 1) {
                page.onPayChecked(true, null);
            } else {
                page.startAliPay(response);
            }
        } else {
            if (29000008 == status) {
                page.showLoading();
                page.loadOrderData();
            } else {
                page.showState(msg, false, "", null);
            }
        }
        // Reset on every response, success or error, so another order can be submitted.
        page.paying = false;
    }
}
