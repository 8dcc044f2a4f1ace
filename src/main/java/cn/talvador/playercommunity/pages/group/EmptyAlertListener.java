/*
 * Gives CreateGroupPage a QuestionAlertPage button listener whose confirm and cancel handlers both
 * do nothing.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class EmptyAlertListener implements QuestionAlertPage.OnButtonClickListener {
    final CreateGroupPage page;

    EmptyAlertListener(CreateGroupPage page) {
        this.page = page;
    }

    @Override
    public void onConfirmed() {
    }

    @Override
    public void onCanceled() {
    }
}
