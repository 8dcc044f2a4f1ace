package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import org.json.JSONObject;

/**
 * Refreshes a thumb-up's author name and avatar from a profile result.
 */
final class ThumbUpProfileCallback implements ResultCallback {
    final SNSThumbUp thumbUp;

    ThumbUpProfileCallback(SNSThumbUp snsthumbup) {
        thumbUp = snsthumbup;
    }

    @Override
    public void onResult(Object obj, boolean flag, int i, int j,
            String s) {
        updateProfile((JSONObject)obj, flag, i, j, s);
    }

    public void updateProfile(JSONObject jsonobject, boolean flag, int i,
            int j, String s) {
        // A non-zero j or a null result leaves the thumb-up untouched.
        if (j != 0 || jsonobject == null) {
            return;
        } else {
            String s1 = jsonobject.optString("nickname");
            String s2 = jsonobject.optString("avatar_url");
            if (thumbUp.nickname == null || !thumbUp.nickname.equals(s1) || thumbUp.avatarUrl == null || !thumbUp.avatarUrl.equals(s2)) {
                thumbUp.nickname = s1;
                thumbUp.avatarUrl = s2;
                // Saves only when flag is false.
                if (!flag) {
                    thumbUp.save();
                }
            }
            return;
        }
    }
}
