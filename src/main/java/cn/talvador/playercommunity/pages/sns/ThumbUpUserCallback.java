package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import org.json.JSONObject;

/**
 * Fills in a new thumb-up's author name and avatar in memory only.
 */
class ThumbUpUserCallback implements ResultCallback {
    final StatusUpdateHandler outer;

    final SNSThumbUp thumbUp;

    ThumbUpUserCallback(StatusUpdateHandler statusupdatehandler, SNSThumbUp snsthumbup) {
        outer = statusupdatehandler;
        thumbUp = snsthumbup;
    }

    @Override
    public void onResult(Object obj, boolean flag, int i, int j, String s) {
        updateProfile((JSONObject)obj, flag, i, j, s);
    }

    public void updateProfile(JSONObject jsonobject, boolean flag, int i, int j, String s) {
        // Only j == 0 with a non-null result applies, and nothing is saved here.
        if (j == 0 && jsonobject != null) {
            thumbUp.nickname = jsonobject.optString("nickname");
            thumbUp.avatarUrl = jsonobject.optString("avatar_url");
            return;
        }
    }
}
