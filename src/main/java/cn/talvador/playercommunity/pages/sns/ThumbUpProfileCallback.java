/*
 * Refreshes a stored thumb-up's nickname and avatar URL from a profile lookup. The row is saved
 * only when either value differs and the result did not come from cache.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import org.json.JSONObject;

final class ThumbUpProfileCallback implements ResultCallback {
    final SNSThumbUp thumbUp;

    ThumbUpProfileCallback(SNSThumbUp target) {
        thumbUp = target;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int statusCode, int errorCode,
            String message) {
        updateProfile((JSONObject)data, fromCache, statusCode, errorCode, message);
    }

    public void updateProfile(JSONObject profile, boolean fromCache, int statusCode,
            int errorCode, String message) {
        // A non-zero errorCode or a null result leaves the thumb-up untouched.
        if (errorCode != 0 || profile == null) {
            return;
        } else {
            String nickname = profile.optString("nickname");
            String avatarUrl = profile.optString("avatar_url");
            // Null stored fields always count as different, so a thumb-up loaded without names
            // takes the fetched ones. A stored "Li" against a fetched "Li", with equal avatars,
            // leaves the thumb-up unchanged and unsaved.
            if (thumbUp.nickname == null || !thumbUp.nickname.equals(nickname) || thumbUp.avatarUrl == null || !thumbUp.avatarUrl.equals(avatarUrl)) {
                thumbUp.nickname = nickname;
                thumbUp.avatarUrl = avatarUrl;
                // Saves only when fromCache is false.
                if (!fromCache) {
                    thumbUp.save();
                }
            }
            return;
        }
    }
}
