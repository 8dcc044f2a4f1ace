/*
 * Writes a new avatar URL into the cached user basic info. UserAvatarUpdateTask passes this
 * callback to fetchUserBasicInfo. A cached, error-free result gets "avatar_url" set and is posted
 * back under userBasicInfo, keyed only by the user id and not by the current user's uid that the
 * group callbacks add.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

/**
 * Updates the user basic info cache with new avatar after fetch
 */
class UserAvatarCallback implements ResultCallback {
    final UserAvatarUpdateTask task;
    final String avatarUrl;
    final int userId;

    UserAvatarCallback(UserAvatarUpdateTask userAvatarUpdateTask, String url, int id) {
        this.task = userAvatarUpdateTask;
        this.avatarUrl = url;
        this.userId = id;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.onAvatarResult((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void onAvatarResult(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        // Network results and errors are ignored; exceptions from put or post are printed and
        // swallowed.
        if (errCode != 0 || !fromCache) {
            return;
        }

        try {
            result.put("avatar_url", this.avatarUrl);
            ApiEndpoints.post(ApiEndpoints.userBasicInfo, result, this.userId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
