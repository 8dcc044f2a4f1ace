/*
 * Refreshes a stored comment's nickname and avatar URL from a profile lookup. It writes to the
 * database only when one of the two values changed and the result did not come from cache.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSComment;

import org.json.JSONObject;

final class CommentProfileCallback implements ResultCallback {
    final SNSComment comment;

    CommentProfileCallback(SNSComment target) {
        comment = target;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int statusCode, int errorCode,
            String message) {
        updateProfile((JSONObject)data, fromCache, statusCode, errorCode, message);
    }

    public void updateProfile(JSONObject profile, boolean fromCache, int statusCode,
            int errorCode, String message) {
        // A non-zero errorCode or a null result leaves the comment untouched.
        if (errorCode != 0 || profile == null) {
            return;
        } else {
            String nickname = profile.optString("nickname");
            String avatarUrl = profile.optString("avatar_url");
            // A null stored field counts as changed, so a comment loaded without names always
            // takes the fetched ones. For example, a stored nickname "Ann" against a fetched
            // "Anna" updates both fields.
            if (comment.nickname == null || !comment.nickname.equals(nickname) || comment.avatarUrl == null || !comment.avatarUrl.equals(avatarUrl)) {
                comment.nickname = nickname;
                comment.avatarUrl = avatarUrl;
                // Cached results still update the object in memory; only the write is skipped.
                if (!fromCache) {
                    comment.save();
                }
            }
            return;
        }
    }
}
