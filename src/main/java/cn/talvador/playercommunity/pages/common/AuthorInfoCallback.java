/*
 * Result callback for the author lookup. It writes into CommentBrowserPage's nameButton and
 * avatarView and ignores the cache flag and status.
 */
package cn.talvador.playercommunity.pages.common;

import android.text.TextUtils;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

/**
 * Shows the status author's nickname (else the uid) and avatar; a failed lookup changes nothing.
 */
class AuthorInfoCallback implements ResultCallback {
    final CommentBrowserPage page;

    AuthorInfoCallback(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int status, int errorCode, String message) {
        if (errorCode == 0 && data != null) {
            JSONObject user = (JSONObject) data;
            String nickname = user.optString("nickname");
            // optString returns an empty string for a missing nickname; that also triggers the
            // fallback to the uid read from the page's status JSON.
            page.nameButton.setText(TextUtils.isEmpty(nickname) ? page.status.optString("uid") : nickname);
            AppHelper.loadSmallImage(page.avatarView, user.optString("avatar_url"), R.drawable.user_default_avatar);
        }
    }
}
