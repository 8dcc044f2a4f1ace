/*
 * Links the status delete prompt to the page: confirming calls deleteStatus and cancelling does
 * nothing, so no request is made unless the user confirms.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class DeleteStatusDialogListener implements QuestionAlertPage.OnButtonClickListener {
    final SnsOthersStatusDetailPage page;

    DeleteStatusDialogListener(SnsOthersStatusDetailPage page) {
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
