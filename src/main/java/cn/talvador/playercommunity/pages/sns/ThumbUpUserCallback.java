/*
 * Fills the nickname and avatar URL of a thumb-up that StatusUpdateHandler.addThumbUp has just
 * built, once the liker's basic info arrives. addThumbUp starts this lookup before it calls save
 * on the same object.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import org.json.JSONObject;

class ThumbUpUserCallback implements ResultCallback {
    final StatusUpdateHandler outer;

    final SNSThumbUp thumbUp;

    ThumbUpUserCallback(StatusUpdateHandler handler, SNSThumbUp newThumbUp) {
        outer = handler;
        thumbUp = newThumbUp;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int statusCode, int errorCode, String message) {
        updateProfile((JSONObject)data, fromCache, statusCode, errorCode, message);
    }

    public void updateProfile(JSONObject profile, boolean fromCache, int statusCode, int errorCode, String message) {
        // Only errorCode == 0 with a non-null result applies, and nothing is saved here.
        if (errorCode == 0 && profile != null) {
            thumbUp.nickname = profile.optString("nickname");
            // Fields missing from the profile become empty strings through optString and replace
            // earlier values.
            thumbUp.avatarUrl = profile.optString("avatar_url");
            return;
        }
    }
}
