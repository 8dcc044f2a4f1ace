/*
 * Handles the reply to the check-in request sent by PersonalTabPage.signIn, writing the result
 * straight into that page's coin text and sign-in button. The loading overlay shown before the
 * request is dismissed first, so it closes on both success and error. A non-zero errorCode only
 * shows the server message as a toast.
 */
package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pages.personal.SignInTipsPage;

import org.json.JSONObject;

class CheckinCallback implements ResponseCallback {
    final PersonalTabPage page;

    CheckinCallback(PersonalTabPage page) {
        this.page = page;
    }

    @Override
    public void onResult(final JSONObject jsonObject, int errorCode, String message) {
        LoadingPage.dismiss(page.y());
        if (errorCode == 0) {
            if (jsonObject != null) {
                // 签到后更新游米数... ...
                page.swimCoinText.setText("游米：" + jsonObject.optInt("coin_total"));
                // Switches the button to its signed-in look and disables it, so the same day
                // cannot be checked in again from this screen. optInt yields 0 for a missing key,
                // so checkin_days 3 reads "已签到3天" and a missing value reads "已签到0天".
                page.signInButton.setCompoundDrawablesWithIntrinsicBounds
                        (page.A().getDrawable(R.drawable.talvador_icon_sign_in_successfully), null, null, null);
                page.signInButton.setText("已签到" + jsonObject.optInt("checkin_days") + "天");
                page.signInButton.setEnabled(false);
                page.signInButton.setTextColor(page.A().getColor(R.color.color_aaa));
                // The coin_award value is handed to SignInTipsPage; a null reply object skips all
                // of these updates.
                new SignInTipsPage(page.y()).a(jsonObject.optInt("coin_award"),false);
            }
        } else {
            ToastUtil.show(message);
        }
    }
}
