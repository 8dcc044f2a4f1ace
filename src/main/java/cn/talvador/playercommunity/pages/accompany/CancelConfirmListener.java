/*
 * Confirmation-dialog listener for cancelling the coach's current order: confirming calls the
 * workspace page's cancelOrder(), while cancelling the dialog does nothing.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class CancelConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final CoachWorkspacePage page;

    CancelConfirmListener(CoachWorkspacePage workspacePage) {
        this.page = workspacePage;
    }

    @Override
    public void onConfirmed() {
        this.page.cancelOrder();
    }

    @Override
    public void onCanceled() {
    }
}
