package cn.talvador.playercommunity.pages.recharge;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONObject;

/**
 * Hands the pay status of the queried order (9000 paid, 8000 pending), or the request's error code, to the listener.
 */
class OrderStatusCallback implements ResponseCallback {
    final String orderNo;
    final OrderUtils.OnOrderStatusListener listener;

    OrderStatusCallback(String orderNo, OrderUtils.OnOrderStatusListener listener) {
        this.orderNo = orderNo;
        this.listener = listener;
    }

    @Override
    public void onResult(JSONObject result, int errorCode, String errorMsg) {
        listener.onOrderStatus(orderNo, errorCode == 0 ? result.optInt("status") : errorCode);
    }
}
