/*
 * Fills in the status author's header when user info arrives. The name button gets the nickname,
 * or the status uid if the nickname is empty. The avatar is loaded with user_default_avatar passed
 * as the default drawable. Errors and null data leave both the name and the avatar untouched.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextUtils;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

class UserInfoLoadListener implements ResultCallback {
    final SnsOthersStatusDetailPage page;

    UserInfoLoadListener(SnsOthersStatusDetailPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int requestId, int errno, String err) {
        handleUserInfo((JSONObject) data, fromCache, requestId, errno, err);
    }

    public void handleUserInfo(JSONObject userData, boolean fromCache, int requestId, int errno, String err) {
        if (errno == 0 && userData != null) {
            String nickname = userData.optString("nickname");
            String avatarUrl = userData.optString("avatar_url");
            // The uid fallback reads page.statusJson, so statusJson must already be set whenever
            // the nickname is empty.
            page.nameButton.setText(TextUtils.isEmpty(nickname) ? page.statusJson.optString("uid") : nickname);
            AppHelper.loadSmallImage(page.avatarView, avatarUrl, R.drawable.user_default_avatar);
        }
    }
}
