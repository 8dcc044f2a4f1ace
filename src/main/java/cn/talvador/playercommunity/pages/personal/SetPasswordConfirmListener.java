/*
 * Answers the dialog shown when logging out without a password: confirming calls resetPassword to
 * set one instead of logging out, and canceling does nothing.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class SetPasswordConfirmListener implements QuestionAlertPage.OnButtonClickListener {

    final PersonalSettingPage page;

    SetPasswordConfirmListener(PersonalSettingPage settingPage) {
        page = settingPage;
    }

    @Override
    public void onConfirmed() {
        page.resetPassword();
    }

                @Override
                public void onCanceled() {

                }

}
