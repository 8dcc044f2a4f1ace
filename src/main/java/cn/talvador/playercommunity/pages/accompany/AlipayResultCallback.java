/*
 * Turns the raw string from the pay SDK into a PayResult and routes it back to the order page for
 * the order captured at construction.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.text.TextUtils;

import org.json.JSONObject;

class AlipayResultCallback implements cn.talvador.playercommunity.legacy.common.pay.PayResultListener {
    final CoachOrderPage page;
    final JSONObject orderInfo;

    AlipayResultCallback(CoachOrderPage page, JSONObject orderInfo) {
        this.page = page;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onPayResult(String result) {
        cn.talvador.playercommunity.legacy.common.pay.PayResult payResult = new cn.talvador.playercommunity.legacy.common.pay.PayResult(result);
        // Both "9000" and "8000" lead to checkPayResult with true. Any other status cancels the
        // payment and toasts the SDK's message.
        if (TextUtils.equals(payResult.getResultStatus(), "9000") || TextUtils.equals(payResult.getResultStatus(), "8000")) {
            page.checkPayResult(orderInfo, true);
        } else {
            page.cancelPay();
            cn.talvador.playercommunity.common.util.ToastUtil.show(payResult.getMessage());
        }
    }
}
