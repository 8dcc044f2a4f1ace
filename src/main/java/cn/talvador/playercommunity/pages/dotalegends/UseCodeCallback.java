/*
 * Finishes a code request from useCode. It dismisses the loading view shown there. On success it
 * writes the returned code into the row's JSON and refreshes the list, so the row then shows the
 * code with a copy label. A failure shows the server's message.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class UseCodeCallback implements ResponseCallback {
    final GiftBagDetailPage page;
    final JSONObject giftJson;

    UseCodeCallback(GiftBagDetailPage page, JSONObject giftJson) {
        this.page = page;
        this.giftJson = giftJson;
    }

    @Override
    public void onResult(JSONObject json, int code, String errorMessage) {
        LoadingPage.dismiss(page.y());
        if (code == 0 && json != null) {
            try {
                // This object is the entry held in codes, which for rows built by bindDetail or
                // addReceivedCode is also the entry in giftDetail's user_gift_list, so a later
                // onRetry rebind keeps the code.
                giftJson.put("code", json.optString("code"));
                page.codeAdapter.notifyDataSetChanged();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            ToastUtil.show(errorMessage);
        }
    }
}
