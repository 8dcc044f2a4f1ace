/*
 * Settlement dialog handler for the order page. Confirm marks the page as paying and starts the
 * delayed pay request; cancel changes nothing.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class SettleConfirmListener implements QuestionAlertPage.OnButtonClickListener {

    final CoachOrderPage page;

    SettleConfirmListener(CoachOrderPage page) {
        this.page = page;
    }

    @Override
    public void onConfirmed() {
        page.startPay();
    }

    @Override
    public void onCanceled() {
    }
}
