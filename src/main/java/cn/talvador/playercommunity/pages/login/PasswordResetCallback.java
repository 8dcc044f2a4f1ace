/*
 * Handles the server reply to the reset page's password request. It dismisses a loading page if
 * one is on top. On error code 0 it passes the password to the page's result listener; otherwise
 * it toasts the server's error message.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class PasswordResetCallback implements ResponseCallback {
    final LoginResetPwdPage page;
    final String password;

    PasswordResetCallback(LoginResetPwdPage page, String password) {
        this.page = page;
        this.password = password;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String errorMessage) {
        if (page.y().a().f() instanceof LoadingPage) {
            page.B();
        }
        if (errorCode == 0) {
            page.resultListener.onPasswordSet(password);
            // The listener is notified in every reset mode. Only mode 2 also gets the success
            // toast.
            if (page.resetMode == 2) {
                ToastUtil.show("设置密码成功！");
            }
        } else {
            ToastUtil.show(errorMessage);
        }
    }
}
