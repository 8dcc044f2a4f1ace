/*
 * Room refresh response handler: after dismissing the loading indicator, code 0 calls
 * requestRoomDetail(true) on the page, and any other code shows the server's message in a toast.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class RefreshCallback implements ResponseCallback {
    final GameRoomPage page;

    RefreshCallback(GameRoomPage gameRoomPage) {
        this.page = gameRoomPage;
    }

    @Override
    public void onResult(JSONObject json, int errorCode, String errorMessage) {
        LoadingPage.dismiss(this.page.y());
        if (errorCode == 0) {
            this.page.requestRoomDetail(true);
        } else {
            ToastUtil.show(errorMessage);
        }
    }
}
