/*
 * Handles the server's reply to a friend-permission change sent by
 * PersonalSettingPage.updateFriendPermission. It carries the requested value, so a success can
 * copy that value into the page's user, its authType and the saved user info, and then redraw the
 * label.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import org.json.JSONObject;

class FriendPermissionResponseHandler implements ResponseCallback {

    final PersonalSettingPage parent;
    final int permission;

    FriendPermissionResponseHandler(PersonalSettingPage settingPage, int value) {
        this.parent = settingPage;
        this.permission = value;
    }

    @Override
    public void onResult(JSONObject response, int status, String message) {
        if (parent.y().a().f() instanceof LoadingPage) {
            parent.B();
        }

        // Only status 0 applies the change. Any other status shows the server message and leaves
        // authType as it was, so picking the same value again still counts as a change and is
        // resent.
        if (status == 0) {
            parent.user.friendPermission = permission;
            parent.authType = permission;
            AppHelper.saveUserInfo(parent.y(), parent.user, true);
            parent.showFriendAuthType(permission);
        } else {
            ToastUtil.show(message);
        }
    }
}
