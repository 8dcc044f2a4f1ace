package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSComment;

import org.json.JSONObject;

/**
 * Refreshes a comment's author name and avatar from a profile result.
 */
final class CommentProfileCallback implements ResultCallback {
    final SNSComment comment;

    CommentProfileCallback(SNSComment snscomment) {
        comment = snscomment;
    }

    @Override
    public void onResult(Object obj, boolean flag, int i, int j,
            String s) {
        updateProfile((JSONObject)obj, flag, i, j, s);
    }

    public void updateProfile(JSONObject jsonobject, boolean flag, int i,
            int j, String s) {
        // A non-zero j or a null result leaves the comment untouched.
        if (j != 0 || jsonobject == null) {
            return;
        } else {
            String s1 = jsonobject.optString("nickname");
            String s2 = jsonobject.optString("avatar_url");
            // Writes only when the name or avatar differs, or either is still null.
            if (comment.nickname == null || !comment.nickname.equals(s1) || comment.avatarUrl == null || !comment.avatarUrl.equals(s2)) {
                comment.nickname = s1;
                comment.avatarUrl = s2;
                if (!flag) {
                    comment.save();
                }
            }
            return;
        }
    }
}
