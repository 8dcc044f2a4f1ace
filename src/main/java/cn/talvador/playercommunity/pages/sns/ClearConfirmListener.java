/*
 * Confirming the clear dialog empties the message page through clearAll. Cancelling does nothing,
 * so the list and stored messages stay.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class ClearConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final MessageToMePage page;

    ClearConfirmListener(MessageToMePage page) {
        this.page = page;
    }

    @Override
    public void onConfirmed() {
        page.clearAll();
    }

    @Override
    public void onCanceled() {

    }
}
