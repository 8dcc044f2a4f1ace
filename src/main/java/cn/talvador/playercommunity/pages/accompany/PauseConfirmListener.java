/*
 * Confirmation-dialog listener for pausing order taking: confirming calls the workspace page's
 * toggleWorkStatus(), and cancelling the dialog leaves the status unchanged.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class PauseConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final CoachWorkspacePage page;

    PauseConfirmListener(CoachWorkspacePage workspacePage) {
        this.page = workspacePage;
    }

    @Override
    public void onConfirmed() {
        this.page.toggleWorkStatus();
    }

    @Override
    public void onCanceled() {
    }
}
