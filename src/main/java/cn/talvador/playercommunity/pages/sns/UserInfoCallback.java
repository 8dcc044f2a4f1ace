/*
 * Fills the MySnsPostsPage header from the user-info response. The nickname goes into the name
 * view and into the page's nickname field, which the avatar tap later passes to UserInfoPage. When
 * an avatar URL is present, the avatar image is loaded and the local profile is updated; the SNS
 * background image is shown when one is set. A null response changes nothing.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextUtils;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

class UserInfoCallback implements ResultCallback {
	final MySnsPostsPage page;
	UserInfoCallback(MySnsPostsPage param) {
		page = param;
	}
	
	@Override
	public void onResult(Object obj, boolean cache, int flags, int param, String msg) {
		handleUserInfo((JSONObject)obj, cache, flags, param, msg);
	}

	public void handleUserInfo(JSONObject resp, boolean cache, int flags, int param, String msg) {
        if (resp != null) {
            // optString gives "" for a missing nickname, so the header is then left blank.
            page.nickname = resp.optString("nickname");
            page.nameView.setText(page.nickname);

            final String avatar = resp.optString("avatar_url");
            if (!TextUtils.isEmpty(avatar)) {
                AppHelper.loadBigImage(page.avatarView, avatar, R.drawable.user_default_avatar);
                // The profile is updated only when the avatar is non-empty, so a response without
                // an avatar leaves the stored profile as it was even if the nickname changed.
                AppHelper.updateProfile(page.uid, page.nickname, avatar);
            }

            // Without a background URL, the background view keeps whatever image it already had.
            if (!TextUtils.isEmpty(resp.optString("sns_bg_image_url"))) {
                ImageCacheManager.display(page.backgroundView, resp.optString("sns_bg_image_url"), R.drawable.ic_album_blank);
            }
        }
    }
}
