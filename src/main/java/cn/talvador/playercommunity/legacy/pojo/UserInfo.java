/*
 * Serializable user profile that is read from JSON and written back under the same keys, so toJson
 * output can be read again by the constructor. The settings int packs notification, vibration,
 * privacy and account-restriction bits, which the is, toggle and mark methods read and change.
 * login merges incoming JSON over the stored current user, builds a new UserInfo from the result,
 * and hands it to the application and to AppHelper for saving. equals and hashCode use the same
 * five fields.
 */
package cn.talvador.playercommunity.legacy.pojo;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable, Cloneable {
    public int uid;
    /**
     * YY号
     */
    public String yyId;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 性别，默认 -1
     */
    public int sex = -1;

    /**
     * 用户生日
     */
    public long birthday;

    /**
     * 用户头像
     */
    public String avatarUrl;

    /**
     * 用户手机号
     */
    public String phoneNo;

    /**
     * 是否已登录
     */
    public boolean loggedIn;

    /**
     * 个性签名
     */
    public String signature;

    /**
     * 等级
     */
    public int userLevel;

    /**
     * 星级图标（等级图标）
     */
    public String levelUrl;

    /**
     * 个人信息权限，默认 2
     */
    public int friendPermission;

    /**
     * 个人博客背景图片的url
     */
    public String snsBgImageUrl;

    /**
     * 用户类型
     */
    public int userType;

    /**
     * 用户设置标志位：1 新消息通知，2 评论通知，4 新消息震动，8 与 0x10 为账号状态，0x20 隐私屏蔽；
     * 没有该字段时默认设置 1、2、4、0x10
     */
    public int settings;

    public String passwordMd5;

    @Override
    public Object clone() {
        return cloneUser();
    }

    /**
     * Missing keys fall back to 0, false or an empty string through the opt calls, except sex and
     * friendPermission, which get their own defaults.
     */
    public UserInfo(JSONObject user) {
        uid = user.optInt("uid");
        nickname = user.optString("nickname");
        yyId = user.optString("yy_id");
        sex = user.optInt("sex", -1);
        birthday = user.optLong("birthday");
        avatarUrl = user.optString("avatar_url");
        phoneNo = user.optString("phone_no");
        loggedIn = user.optBoolean("logged_in");
        signature = user.optString("signature");
        userLevel = user.optInt("user_level");
        levelUrl = user.optString("level_url");
        friendPermission = user.optInt("friend_permission", 2);
        snsBgImageUrl = user.optString("sns_bg_image_url");
        userType = user.optInt("user_type");
        // settings starts at 0 here, so the default branch gives exactly 1|2|4|0x10 = 0x17 (23);
        // with that value isFrozen returns true and isNormal returns false.
        if (user.has("setting_recvmsg_notify")) {
            settings = user.optInt("setting_recvmsg_notify");
        } else {
            settings |= 1;
            settings |= 2;
            settings |= 4;
            settings |= 0x10;
        }

        passwordMd5 = user.optString("passwordMD5");
    }

    /**
     * Copies every field one by one, replacing this object's values in place.
     */
    public void copyFrom(UserInfo info) {
        uid = info.uid;
        yyId = info.yyId;
        nickname = info.nickname;
        sex = info.sex;
        birthday = info.birthday;
        avatarUrl = info.avatarUrl;
        userLevel = info.userLevel;
        levelUrl = info.levelUrl;
        phoneNo = info.phoneNo;
        loggedIn = info.loggedIn;
        signature = info.signature;
        friendPermission = info.friendPermission;
        settings = info.settings;
        passwordMd5 = info.passwordMd5;
        snsBgImageUrl = info.snsBgImageUrl;
        userType = info.userType;
    }

    /**
     * Holds only the uid, e.g. {"uid":42}.
     */
    public JSONObject toUidJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            // Null strings are left out, and the constructor then reads them back as empty
            // strings.
            if (nickname != null) {
                json.put("nickname", nickname);
            }
            if (yyId != null) {
                json.put("yy_id", yyId);
            }
            json.put("sex", sex);
            json.put("birthday", birthday);
            if (avatarUrl != null) {
                json.put("avatar_url", avatarUrl);
            }
            if (phoneNo != null) {
                json.put("phone_no", phoneNo);
            }
            if (signature != null) {
                json.put("signature", signature);
            }
            json.put("user_level", userLevel);
            json.put("level_url", levelUrl);
            json.put("logged_in", loggedIn);
            json.put("setting_recvmsg_notify", settings);
            json.put("friend_permission", friendPermission);
            if (passwordMd5 != null) {
                json.put("passwordMD5", passwordMd5);
            }
            if (snsBgImageUrl != null) {
                json.putOpt("sns_bg_image_url", snsBgImageUrl);
            }
            json.put("user_type", userType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public boolean isNotifyEnabled() {
        return (settings & 1) > 0;
    }

    public boolean isCommentNotifyEnabled() {
        return (settings & 2) > 0;
    }

    /**
     * 隐私屏蔽
     */
    public boolean isPrivacyHidden() {
        return (settings & 0x20) > 0;
    }

    public boolean isVibrateEnabled() {
        return (settings & 4) > 0;
    }

    /**
     * Each toggle XORs a single bit, so calling it twice restores the previous value.
     */
    public void toggleNotify() {
        settings ^= 1;
    }

    public void toggleCommentNotify() {
        settings ^= 2;
    }

    public void togglePrivacyHidden() {
        settings ^= 0x20;
    }

    public void toggleVibrate() {
        settings ^= 4;
    }

    public boolean isBanned() {
        return (settings & 8) > 0;
    }

    public boolean isFrozen() {
        return (settings & 0x10) > 0;
    }

    /**
     * 既未封号也未冻结
     */
    public boolean isNormal() {
        return !isBanned() && !isFrozen();
    }

    /**
     * Keeps banned and frozen exclusive: e.g. 0x17 becomes 0x1F after setting 8, then 0x0F after
     * clearing 0x10.
     */
    public void markBanned() {
        settings |= 8;
        settings &= ~0x10;
    }

    /**
     * Mirror of markBanned: clears 8 and sets 0x10.
     */
    public void markFrozen() {
        settings &= ~8;
        settings |= 0x10;
    }

    public void clearRestrictions() {
        settings &= ~8;
        settings &= ~0x10;
    }

    /**
     * Changes the caller's extra by adding logged_in true before the merge. Throws JSONException
     * when put or get fails.
     */
    public static UserInfo login(JSONObject extra) throws JSONException {
        extra.put("logged_in", true);
        TalvadorApplication app = TalvadorApplication.getInstance();
        UserInfo user = app.getUserInfo();
        JSONObject json;
        // If a current user with the same uid exists, its toJson output is the base, so keys
        // missing from extra keep their stored values. Otherwise only extra's keys are used and
        // everything else falls to the constructor defaults. In both cases, keys in extra
        // overwrite the base.
        if (user == null || user.uid != extra.optInt("uid")) {
            json = new JSONObject();
        } else {
            json = user.toJson();
        }
        Iterator<String> iter = extra.keys();
        while (iter.hasNext()) {
            String name = iter.next();
            json.put(name, extra.get(name));
        }

        // A new object is built from the merged JSON rather than updating the old one, then it is
        // passed to the application and saved through AppHelper.
        user = new UserInfo(json);
        TalvadorApplication.getInstance().login(user);
        AppHelper.saveUserInfo(app, user, true);

        return user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than getClass, so instances of subclasses can compare equal. Only uid,
        // sex, birthday, nickname and signature are compared, matching hashCode.
        if (!(o instanceof UserInfo)) return false;

        UserInfo user = (UserInfo) o;
        if (birthday != user.birthday) return false;
        if (sex != user.sex) return false;
        if (uid != user.uid) return false;
        if (nickname != null ? !nickname.equals(user.nickname) : user.nickname != null) return false;
        return signature != null ? signature.equals(user.signature) : user.signature == null;
    }

    @Override
    public int hashCode() {
        int result = uid;
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + sex;
        result = 31 * result + (int) (birthday ^ (birthday >>> 32));
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        return result;
    }

    public UserInfo cloneUser() {
        UserInfo user = null;
        try {
            // Object.clone gives a shallow field-by-field copy; it does not throw here because the
            // class implements Cloneable.
            user = (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return user;
    }
}
