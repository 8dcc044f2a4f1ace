package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSStatus;

import org.json.JSONObject;

/**
 * Refreshes a status's author name, avatar and level from a profile result.
 */
final class StatusProfileCallback implements ResultCallback {
    final SNSStatus status;

    StatusProfileCallback(SNSStatus snsstatus) {
        status = snsstatus;
    }

    @Override
    public void onResult(Object obj, boolean flag, int i, int j,
            String s) {
        updateProfile((JSONObject)obj, flag, i, j, s);
    }

    public void updateProfile(JSONObject jsonobject, boolean flag, int i,
            int j, String s) {
        // A non-zero j or a null result leaves the status untouched.
        if (j != 0 || jsonobject == null) {
            return;
        } else {
            String s1 = jsonobject.optString("nickname");
            String s2 = jsonobject.optString("avatar_url");
            // The level is set even when name and avatar match, but it is saved only together with
            // a changed name or avatar.
            status.userLevel = jsonobject.optInt("user_level");
            if (status.nickname == null || !status.nickname.equals(s1) || status.avatarUrl == null || !status.avatarUrl.equals(s2)) {
                status.nickname = s1;
                status.avatarUrl = s2;
                // Saves only when flag is false.
                if (!flag) {
                    status.save();
                }
            }
            return;
        }
    }
}
