/*
 * Finishes a login that needed a password reset. It stores the new password on the application's
 * current user info and saves that info. It then opens the main page through the page held by the
 * LoginResponseHandler that created this callback.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

class PasswordSetCallback implements PasswordCallback {
    final LoginResponseHandler handler;

    PasswordSetCallback(LoginResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPasswordSet(String newPassword) {
        UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
        userInfo.passwordMd5 = newPassword;
        AppHelper.saveUserInfo(handler.page.y(), userInfo, true);
        handler.page.openMainPage();
    }
}
