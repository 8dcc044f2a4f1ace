/*
 * Handles the unfollow result on the public account page. The activity's b() is called first on
 * every result. Success posts TALVADOR_UNFOLLOW_FRIEND with the friend's id and then has the page
 * recheck its friend state with the same JSON; failure shows the server message in a toast.
 */
package cn.talvador.playercommunity.pages.personal;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class UnfollowFriendCallback implements ResponseCallback {

    final PageActivity activity;
    final PublicAccountInfoPage page;
    final JSONObject friendInfo;

    UnfollowFriendCallback(PublicAccountInfoPage infoPage, PageActivity pageActivity, JSONObject friend) {
        page = infoPage;
        activity = pageActivity;
        friendInfo = friend;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String message) {
        activity.b();
        if (errorCode == 0) {
            // The event carries only the id as an Integer, which is 0 when friendInfo has no id.
            EventBus.getInstance().post(EventType.TALVADOR_UNFOLLOW_FRIEND, Integer.valueOf(friendInfo.optInt("id")));
            page.checkFriendState(friendInfo);
        } else {
            ToastUtil.show(message);
        }
    }
}
