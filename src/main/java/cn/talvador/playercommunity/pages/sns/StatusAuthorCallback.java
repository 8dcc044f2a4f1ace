/*
 * Copies the author's nickname, avatar URL and user level onto a status that
 * StatusUpdateHandler.addStatus has just built, once the author's basic info arrives. The status
 * object changes in memory only.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSStatus;

import org.json.JSONObject;

class StatusAuthorCallback implements ResultCallback {
    final StatusUpdateHandler outer;

    final SNSStatus status;

    StatusAuthorCallback(StatusUpdateHandler handler, SNSStatus newStatus) {
        outer = handler;
        status = newStatus;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int statusCode, int errorCode, String message) {
        updateProfile((JSONObject)data, fromCache, statusCode, errorCode, message);
    }

    public void updateProfile(JSONObject profile, boolean fromCache, int statusCode, int errorCode, String message) {
        // Only errorCode == 0 with a non-null result applies, and nothing is saved here.
        if (errorCode == 0 && profile != null) {
            status.nickname = profile.optString("nickname");
            status.avatarUrl = profile.optString("avatar_url");
            // optInt gives 0 when user_level is absent, and optString gives empty strings for
            // missing names.
            status.userLevel = profile.optInt("user_level");
        }
    }
}
