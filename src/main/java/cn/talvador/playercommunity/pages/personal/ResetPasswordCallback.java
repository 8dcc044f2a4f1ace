/*
 * Once LoginResetPwdPage reports a new password, calls B() on the settings page, writes the
 * password into the application's user info as passwordMd5 and saves it.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pages.login.PasswordCallback;

class ResetPasswordCallback implements PasswordCallback {

    final PersonalSettingPage page;

    ResetPasswordCallback(PersonalSettingPage settingPage) {
        this.page = settingPage;
    }

    @Override
    public void onPasswordSet(String password) {
        page.B();
        UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
        // PersonalSettingPage tests passwordMd5 for emptiness to pick its password-row and logout
        // paths.
        userInfo.passwordMd5 = password;
        AppHelper.saveUserInfo(page.y(), userInfo, true);
    }
}
