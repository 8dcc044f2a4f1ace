/*
 * Handles the dialog shown when a payment check did not confirm success. Confirm schedules another
 * check with the loading overlay; cancel ends the flow with the stored result.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

import org.json.JSONObject;

class PayCheckConfirmListener implements QuestionAlertPage.OnButtonClickListener {

    final CoachOrderPage page;
    final JSONObject coachInfo;
    final boolean checkSuccess;

    PayCheckConfirmListener(CoachOrderPage page, JSONObject coachInfo, boolean checkSuccess) {
        this.page = page;
        this.coachInfo = coachInfo;
        this.checkSuccess = checkSuccess;
    }

    @Override
    public void onConfirmed() {
        this.page.checkPayResult(this.coachInfo, true);
    }

    @Override
    public void onCanceled() {
        // onPayChecked builds this listener only when the check failed, so canceling shows the
        // payment failure state.
        this.page.onPaySuccess(this.checkSuccess);
    }
}
