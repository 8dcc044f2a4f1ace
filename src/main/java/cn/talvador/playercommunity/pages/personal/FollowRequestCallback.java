/*
 * Handles the server reply to a follow request from FollowItemAdapter. On status 0 it marks the
 * shared user object mutual_follow = 1, refreshes the adapter and posts TALVADOR_FOLLOW_FRIEND
 * with that user. Any other status shows the server message in a toast.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

import org.json.JSONObject;

class FollowRequestCallback implements ResponseCallback {
    final FollowItemAdapter adapter;
    final JSONObject followedUser;

    FollowRequestCallback(FollowItemAdapter adapte_, JSONObject user) {
        adapter = adapte_;
        followedUser = user;
    }

    @Override
    public void onResult(JSONObject response, int status, String message) {
        // This runs before the status check, so it happens on both success and failure.
        adapter.owner.B();
        if (status == 0) {
            try {
                followedUser.put("mutual_follow", 1);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventBus.getInstance().post(EventType.TALVADOR_FOLLOW_FRIEND, followedUser);
        } else {
            ToastUtil.show(message);
        }
    }
}
