/*
 * Sets the nickname of the user a new comment replies to, once the lookup that
 * StatusUpdateHandler.addComment starts for a positive replyToUid returns. Only the in-memory
 * comment changes.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSComment;

import org.json.JSONObject;

class ReplyNicknameCallback implements ResultCallback {
    final StatusUpdateHandler outer;
    final SNSComment comment;

    ReplyNicknameCallback(StatusUpdateHandler handler, SNSComment newComment) {
        outer = handler;
        comment = newComment;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int statusCode, int errorCode, String message) {
        updateReplyNickname((JSONObject)data, fromCache, statusCode, errorCode, message);
    }

    public void updateReplyNickname(JSONObject profile, boolean fromCache, int statusCode, int errorCode, String message) {
        // Only errorCode == 0 with a non-null result applies, and nothing is saved here.
        if (errorCode == 0 && profile != null) {
            // A profile without a nickname key yields an empty string from optString, and that
            // empty string replaces any earlier value.
            comment.replyToNickname = profile.optString("nickname");
        }
    }
}
