package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSStatus;

import org.json.JSONObject;

/**
 * Fills in a new status's author name, avatar and level in memory only.
 */
class StatusAuthorCallback implements ResultCallback {
    final StatusUpdateHandler outer;

    final SNSStatus status;

    StatusAuthorCallback(StatusUpdateHandler statusupdatehandler, SNSStatus snsstatus) {
        outer = statusupdatehandler;
        status = snsstatus;
    }

    @Override
    public void onResult(Object obj, boolean flag, int i, int j, String s) {
        updateProfile((JSONObject)obj, flag, i, j, s);
    }

    public void updateProfile(JSONObject jsonobject, boolean flag, int i, int j, String s) {
        // Only j == 0 with a non-null result applies, and nothing is saved here.
        if (j == 0 && jsonobject != null) {
            status.nickname = jsonobject.optString("nickname");
            status.avatarUrl = jsonobject.optString("avatar_url");
            status.userLevel = jsonobject.optInt("user_level");
        }
    }
}
