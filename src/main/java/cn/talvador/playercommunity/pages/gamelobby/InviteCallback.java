/*
 * Invite response handler: it dismisses the page's loading indicator first, then shows a toast
 * with either the server error message on a nonzero code or an invite-sent message on 0.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class InviteCallback implements ResponseCallback {
    final GameRoomPage page;

    InviteCallback(GameRoomPage gameRoomPage) {
        this.page = gameRoomPage;
    }

    @Override
    public void onResult(JSONObject json, int errorCode, String errorMessage) {
        LoadingPage.dismiss(this.page.y());
        if (errorCode != 0) {
            ToastUtil.show(errorMessage);
        } else {
            ToastUtil.show("邀请已发送");
        }
    }
}
