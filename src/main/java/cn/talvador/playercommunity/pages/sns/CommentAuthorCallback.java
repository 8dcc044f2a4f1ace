/*
 * Fills the nickname and avatar URL of a comment that StatusUpdateHandler.addComment has just
 * built, once the author's basic info arrives. Only the in-memory object changes, and this class
 * never calls save.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSComment;

import org.json.JSONObject;

class CommentAuthorCallback implements ResultCallback {
    final StatusUpdateHandler outer;

    final SNSComment comment;

    CommentAuthorCallback(StatusUpdateHandler handler, SNSComment newComment) {
        outer = handler;
        comment = newComment;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int statusCode, int errorCode, String message) {
        updateProfile((JSONObject)data, fromCache, statusCode, errorCode, message);
    }

    public void updateProfile(JSONObject profile, boolean fromCache, int statusCode, int errorCode, String message) {
        // Only errorCode == 0 with a non-null result applies, and nothing is saved here.
        if (errorCode == 0 && profile != null) {
            // optString returns an empty string for a missing key, so an incomplete profile blanks
            // these fields rather than keeping the old values.
            comment.nickname = profile.optString("nickname");
            comment.avatarUrl = profile.optString("avatar_url");
        }
    }
}
