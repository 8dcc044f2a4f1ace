/*
 * Finishes a claim request. It dismisses the loading view that receiveGift showed, whatever the
 * result. On code 0 with a body it passes the reply to addReceivedCode; otherwise it shows the
 * server's message as a toast.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class ReceiveCallback implements ResponseCallback {
    final GiftBagDetailPage page;

    ReceiveCallback(GiftBagDetailPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject json, int code, String errorMessage) {
        LoadingPage.dismiss(page.y());
        if (code == 0 && json != null) {
            page.addReceivedCode(json);
        }else {
            ToastUtil.show(errorMessage);
        }
    }
}
