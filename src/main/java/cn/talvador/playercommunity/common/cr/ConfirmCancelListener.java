/*
 * Button listener for the two-button dialog from PageHandler.showQuestionDialog: each button runs
 * its own stored action through PageHandler.executeAction on the original host, so an empty or
 * null action makes that button run nothing.
 */
package cn.talvador.playercommunity.common.cr;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.common.ui.UiHost;

class ConfirmCancelListener implements QuestionAlertPage.OnButtonClickListener {
    final PageHandler handler;
    final UiHost target;
    final String confirmAction;
    final String cancelAction;

    ConfirmCancelListener(PageHandler handler, UiHost target, String confirmAction, String cancelAction) {
        this.handler = handler;
        this.target = target;
        this.confirmAction = confirmAction;
        this.cancelAction = cancelAction;
    }

    @Override
    public void onConfirmed() {
        handler.executeAction(target, confirmAction);
    }

    @Override
    public void onCanceled() {
        // Cancel runs its own action here, unlike ConfirmActionListener, which ignores cancel.
        handler.executeAction(target, cancelAction);
    }
}
