package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

/**
 * Result handler for quitting a room. It only acts on the page on success; failures just toast.
 */
class JoinRoomCallback implements ResponseCallback {
    final GameRoomPage page;

    JoinRoomCallback(GameRoomPage gameRoomPage) {
        this.page = gameRoomPage;
    }

    @Override
    public void onResult(JSONObject json, int errorCode, String errorMessage) {
        // The loading overlay is dismissed first so it closes whatever the outcome.
        LoadingPage.dismiss(this.page.y());
        if (errorCode == 0) {
            // A creator skips requestRoomDetail(true) here, but every role still reaches the VISITOR
            // call below.
            if (this.page.role != Role.CREATOR) {
                this.page.requestRoomDetail(true);
            }
            this.page.setRole(Role.VISITOR);
            return;
        }
        // Error codes go through GameLobbyErrors, which also receives the server text.
        ToastUtil.show(GameLobbyErrors.getErrorMessage(errorCode, errorMessage));
    }
}
