/*
 * Refreshes a stored status's author nickname, avatar URL and level from a profile lookup. The
 * status is written back only when the nickname or avatar actually changed.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSStatus;

import org.json.JSONObject;

final class StatusProfileCallback implements ResultCallback {
    final SNSStatus status;

    StatusProfileCallback(SNSStatus target) {
        status = target;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int statusCode, int errorCode,
            String message) {
        updateProfile((JSONObject)data, fromCache, statusCode, errorCode, message);
    }

    public void updateProfile(JSONObject profile, boolean fromCache, int statusCode,
            int errorCode, String message) {
        // A non-zero errorCode or a null result leaves the status untouched.
        if (errorCode != 0 || profile == null) {
            return;
        } else {
            String nickname = profile.optString("nickname");
            String avatarUrl = profile.optString("avatar_url");
            // The level is copied every time, but it reaches the database only when the nickname
            // and avatar comparison below also triggers a save.
            status.userLevel = profile.optInt("user_level");
            // A null stored name or URL counts as a change; for example, a stored avatar of null
            // and a fetched "x.png" updates both fields.
            if (status.nickname == null || !status.nickname.equals(nickname) || status.avatarUrl == null || !status.avatarUrl.equals(avatarUrl)) {
                status.nickname = nickname;
                status.avatarUrl = avatarUrl;
                // Saves only when fromCache is false.
                if (!fromCache) {
                    status.save();
                }
            }
            return;
        }
    }
}
