/*
 * Connects the confirmation dialog's buttons to CommentBrowserPage.deleteStatus; cancelling does
 * nothing here.
 */
package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

/**
 * Confirming deletes the status; cancel just closes the dialog.
 */
class DeleteConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final CommentBrowserPage page;

    DeleteConfirmListener(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public void onConfirmed() {
        page.deleteStatus();
    }

    @Override
    public void onCanceled() {
    }
}
