/*
 * Handles the server's reply to a create-room request from CreateRoomPage: it always ends the
 * submitting state and the loading dialog, then on code 0 calls showContentDirectly and a_(true),
 * and on any other code shows a toast built by GameLobbyErrors.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class CreateRoomResultCallback implements ResponseCallback {
    final CreateRoomPage page;

    CreateRoomResultCallback(CreateRoomPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject result, int code, String message) {
        page.submitting = false;
        LoadingPage.dismiss(page.y());
        if (code == 0) {
            page.account.setLoading(true);
            page.showContentDirectly();
            page.a_(true);
        } else {
            // These three codes put the account back into loading; 28000016 also forces a fresh
            // role list through GameLobbyCache before the toast.
            if (28000007 == code || 28000001 == code || 28000016 == code) {
                page.account.setLoading(true);
            }
            if (28000016 == code) {
                GameLobbyCache.getInstance().refresh();
                page.a_(true);
            }
            ToastUtil.show(GameLobbyErrors.getErrorMessage(code, message));
        }
    }
}
