/*
 * Confirmation-dialog listener for finishing the current order: confirming calls the workspace
 * page's finishOrder(), while cancelling the dialog does nothing.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class FinishConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final CoachWorkspacePage page;

    FinishConfirmListener(CoachWorkspacePage workspacePage) {
        this.page = workspacePage;
    }

    @Override
    public void onConfirmed() {
        this.page.finishOrder();
    }

    @Override
    public void onCanceled() {
    }
}
