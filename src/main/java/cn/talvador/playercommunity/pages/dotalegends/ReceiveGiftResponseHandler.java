/*
 * Completes a claim started by receiveGift, dismissing the loading overlay whatever the outcome. A
 * success posts PERSONAL_YM_REFRESH and opens the redeem dialog for the claimed gift; a failure
 * toasts the server's error text.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class ReceiveGiftResponseHandler implements ResponseCallback {
    final DotaLegendsGiftBagPage page;
    final JSONObject giftData;

    ReceiveGiftResponseHandler(DotaLegendsGiftBagPage page, JSONObject giftData) {
        this.page = page;
        this.giftData = giftData;
    }

    @Override
    public void onResult(JSONObject response, int statusCode, String errorStr) {
        LoadingPage.dismiss(page.y());
        if (statusCode == 0 && response != null) {
            // Posted with a null payload; the claimed row itself is updated inside
            // showRedeemDialog.
            EventBus.getInstance().post(EventType.PERSONAL_YM_REFRESH, (Object) null);
            page.showRedeemDialog(giftData, response);
        } else {
            ToastUtil.show(errorStr);
        }
    }
}
