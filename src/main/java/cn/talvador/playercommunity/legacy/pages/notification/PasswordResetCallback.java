/*
 * Handles the reset-password reply for PasswordModifyPage. A zero errorCode stores and saves the
 * new hash and shows a success toast; any other code shows the server's message.
 */
package cn.talvador.playercommunity.legacy.pages.notification;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import org.json.JSONObject;

class PasswordResetCallback implements ResponseCallback {
    final PasswordModifyPage owner;

    PasswordResetCallback(PasswordModifyPage owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String errorMessage) {
        // This check runs before either outcome, so both success and failure pass through it.
        if (this.owner.y().a().f() instanceof LoadingPage) {
            this.owner.B();
        }

        if (errorCode == 0) {
            // newPassword already holds the hash, so passwordMd5 keeps storing only hashes.
            this.owner.user.passwordMd5 = this.owner.newPassword;
            AppHelper.saveUserInfo(this.owner.y(), this.owner.user, true);
            ToastUtil.show("更新密码成功");
            this.owner.a_(true);
        } else {
            ToastUtil.show(errorMessage);
        }

    }
}
