/*
 * On confirm, it reports an empty password to the reset-password page's result listener. Cancel
 * does nothing.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class ClearPasswordConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final LoginResetPwdPage page;

    ClearPasswordConfirmListener(LoginResetPwdPage page) {
        this.page = page;
    }

    @Override
    public void onConfirmed() {
        // An empty string, not a real password, is what the listener receives here.
        // PasswordSetCallback would store it as passwordMd5.
        page.resultListener.onPasswordSet("");
    }

    @Override
    public void onCanceled() {
    }
}
