/*
 * Answers the dialog asking to turn the low record mode off. Confirming stores false in the
 * preference. Canceling saves nothing and re-checks the box the user had just unchecked, so the
 * box matches the stored flag again.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class LowRecordModeConfirmListener implements QuestionAlertPage.OnButtonClickListener {

    final PersonalSettingPage page;

    LowRecordModeConfirmListener(PersonalSettingPage settingPage) {
        page = settingPage;
    }

    @Override
    public void onConfirmed() {
        page.saveLowRecordMode(false);
    }

    @Override
    public void onCanceled() {
        page.highQualityCheckBox.setChecked(true);
    }

}
