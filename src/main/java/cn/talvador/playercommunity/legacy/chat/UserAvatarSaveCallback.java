/*
 * Middle step of the chain from UserInfoCallback to GroupSettingCallback. When the user fetch
 * succeeded, it copies "avatar_url" into the message's extra3. Whatever the outcome, it then
 * fetches basic info for the message's targetId and hands itself to GroupSettingCallback, which
 * reaches the message and manager through task.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

/**
 * Stores the avatar URL from user basic info
 */
class UserAvatarSaveCallback implements ResultCallback {
    final UserInfoCallback task;

    UserAvatarSaveCallback(UserInfoCallback userInfoCallback) {
        this.task = userInfoCallback;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.onAvatarSaved((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void onAvatarSaved(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        if (errCode == 0 && result != null) {
            this.task.message.extra3 = result.optString("avatar_url");
        }

        // Fetch group setting next
        ApiEndpoints.fetchGroupBasicInfo(this.task.message.targetId, this.task.manager.userSettings.uid, false, new GroupSettingCallback(this));
    }
}
