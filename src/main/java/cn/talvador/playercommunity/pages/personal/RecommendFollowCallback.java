/*
 * Handles the follow result on the recommend-friend page. After page.y() is passed to
 * LoadingPage.dismiss, a success posts TALVADOR_FOLLOW_FRIEND with the friend JSON, and a failure
 * shows a fixed toast.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendFollowCallback implements ResponseCallback {

    final RecommendFriendPage page;
    final JSONObject friendInfo;

    RecommendFollowCallback(RecommendFriendPage friendPage, JSONObject friend) {
        page = friendPage;
        friendInfo = friend;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String message) {
        LoadingPage.dismiss(page.y());
        if (errorCode == 0) {
            // Only relation_val 5 sets mutual_follow to 1 before the event is posted. Any other
            // value, or no value, leaves friendInfo unchanged.
            if (response.optInt("relation_val") == 5) {
                try {
                    friendInfo.put("mutual_follow", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            EventBus.getInstance().post(EventType.TALVADOR_FOLLOW_FRIEND, friendInfo);
        } else {
            ToastUtil.show("\u83B7\u53D6\u7528\u6237\u4FE1\u606F\u5931\u8D25");
        }
    }
}
