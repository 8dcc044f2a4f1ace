/*
 * Receives the result of a follow request made from the public account page. It calls the
 * activity's b() first on every result. On errorCode 0 it posts TALVADOR_FOLLOW_FRIEND with the
 * friend JSON captured at construction; otherwise it shows a fixed toast. The response body and
 * message are not read.
 */
package cn.talvador.playercommunity.pages.personal;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class FollowFriendCallback implements ResponseCallback {

    final PageActivity activity;
    final PublicAccountInfoPage page;
    final JSONObject friendInfo;

    FollowFriendCallback(PublicAccountInfoPage infoPage, PageActivity pageActivity, JSONObject friend) {
        page = infoPage;
        activity = pageActivity;
        friendInfo = friend;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String message) {
        activity.b();
        if (errorCode == 0) {
            EventBus.getInstance().post(EventType.TALVADOR_FOLLOW_FRIEND, friendInfo);
        } else {
            ToastUtil.show("\u5173\u6CE8\u5931\u8D25");
        }
    }
}
