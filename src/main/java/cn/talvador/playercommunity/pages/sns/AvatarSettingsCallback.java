/*
 * Stores the avatar URL from a profile result into the settings row keyed by 5 and the user's uid.
 * When SettingsDao has no such row, one is created. The row is saved whatever the errorCode or
 * fromCache values are.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.db.SettingsDao;
import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.Settings;

import org.json.JSONObject;

final class AvatarSettingsCallback implements ResultCallback {
    final int uid;

    AvatarSettingsCallback(int userId) {
        uid = userId;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int statusCode, int errorCode,
            String message) {
        saveAvatar((JSONObject)data, fromCache, statusCode, errorCode, message);
    }

    public void saveAvatar(JSONObject profile, boolean fromCache, int statusCode,
            int errorCode, String message) {
        Settings settings = SettingsDao.get(5, uid);
        if (settings == null) {
            // optString yields an empty string when avatar_url is absent, so a profile without it
            // blanks the stored value.
            settings = new Settings(5, uid, 0, profile.optString("avatar_url"));
        } else {
            settings.params = profile.optString("avatar_url");
        }
        SettingsDao.save(settings);
    }
}
