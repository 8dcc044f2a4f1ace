/*
 * Handles the room.detail reply for GameRoomPage. It dismisses the loading overlay and clears the
 * page's loading flag. On an error code it shows the message, reports the load result with the
 * current member count, and may hide the right button. Otherwise it calls loadData(false) and
 * passes the JSON to showRoomDetail.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class RoomDetailCallback implements ResponseCallback {
    final GameRoomPage page;

    RoomDetailCallback(GameRoomPage p) {
        page = p;
    }

    @Override
    public void onResult(JSONObject why, int what, String data) {
        LoadingPage.dismiss(page.y());
        page. loading = false;
        if (GameLobbyErrors.shouldShowError(what)) {
            ToastUtil.show(data);
            page.onLoadResult(page.members.size(), data);
            // Only this specific error code also hides the right button; other errors leave it as
            // it was.
            if (28000003 == what) {
                /**隐藏菜单*/
                page.setRightButtonVisibility(View.INVISIBLE);
            }
        } else {
            page.loadData(false);
            page.showRoomDetail(why);
        }
    }
}
