/*
 * Answers the logout confirmation that PersonalSettingPage shows only when the user already has a
 * password: confirming calls the page's logout, and canceling does nothing.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class LogoutConfirmListener implements QuestionAlertPage.OnButtonClickListener {

    final PersonalSettingPage page;

    LogoutConfirmListener(PersonalSettingPage settingPage) {
        page = settingPage;
    }

    @Override
    public void onConfirmed() {
        page.logout();
    }

                @Override
                public void onCanceled() {

                }

}
