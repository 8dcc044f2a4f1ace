/*
 * Collects one reply for a RoomListLoader. It may show the error as a toast, stores the data under
 * its request path, and calls handleResponses once the reply count reaches the number of requests.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class RoomListResponseCallback implements ResponseCallback {
    final RoomListLoader loader;
    private String requestKey;

    public RoomListResponseCallback(RoomListLoader loader, String requestKey) {
        this.loader = loader;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(JSONObject data, int stateCode, String msg) {
        if (GameLobbyErrors.shouldShowError(stateCode)) {
            ToastUtil.show(GameLobbyErrors.getErrorMessage(stateCode, msg));
        }
        // Failed replies are counted as well, so one failure does not stall the batch.
        this.loader.responseCount = (1 + this.loader.responseCount);
        this.loader.responses.put(this.requestKey, data);
        // Until the last reply arrives, the data is only stored.
        if (this.loader.responseCount < this.loader.requests.size()) {
            return;
        }
        this.loader.handleResponses();
    }
}
