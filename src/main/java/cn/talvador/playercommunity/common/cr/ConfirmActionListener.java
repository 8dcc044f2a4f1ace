/*
 * Button listener for the single-button alert opened by PageHandler.showAlertDialog: confirming
 * runs the stored action through PageHandler.executeAction on the host that asked for the dialog,
 * and canceling does nothing.
 */
package cn.talvador.playercommunity.common.cr;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.common.ui.UiHost;

class ConfirmActionListener implements QuestionAlertPage.OnButtonClickListener {
    final PageHandler handler;
    final UiHost target;
    final String action;

    ConfirmActionListener(PageHandler handler, UiHost target, String action) {
        this.handler = handler;
        this.target = target;
        this.action = action;
    }

    @Override
    public void onConfirmed() {
        handler.executeAction(target, action);
    }

    @Override
    public void onCanceled() {
    }
}
