/*
 * Match data response handler: after dismissing the loading indicator, code 0 shows a toast saying
 * the data is being fetched and a result notice will follow, and any other code shows the server's
 * message.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class LolMatchCallback implements ResponseCallback {
    final GameRoomPage page;

    LolMatchCallback(GameRoomPage gameRoomPage) {
        this.page = gameRoomPage;
    }

    @Override
    public void onResult(JSONObject json, int errorCode, String errorMessage) {
        boolean success = false;
        LoadingPage.dismiss(this.page.y());
        if (errorCode == 0) {
            success = true;
        }
        if (success) {
            ToastUtil.show("正在获取lol比赛数据，稍后请留意开黑助手的评价通知");
        } else {
            ToastUtil.show(errorMessage);
        }
    }
}
