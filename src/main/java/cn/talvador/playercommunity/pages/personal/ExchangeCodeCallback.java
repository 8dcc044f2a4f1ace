/*
 * Completes the exchange-code request sent by PersonalGiftPage.useGift. It closes the loading page
 * shown there, writes the returned code into the user-gift object and redraws the list, or shows
 * the server message on failure.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class ExchangeCodeCallback
    implements ResponseCallback {

    ExchangeCodeCallback(PersonalGiftPage giftPage, JSONObject userGift) {
        page = giftPage;
        gift = userGift;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String message) {
        LoadingPage.dismiss(page.y());
        if (errorCode == 0 && response != null) {
            try {
                // The user-gift object is the one held inside the gift's user_gift_list array.
                // Storing the code there lets GiftAdapter show it, and the next click copies it
                // instead of requesting again.
                gift.put("code", response.optString("code"));
                page.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(message);
        }
    }

    final JSONObject gift;
    final PersonalGiftPage page;
}
