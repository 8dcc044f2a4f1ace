/*
 * Applies the economy.info reply requested by PersonalTabPage.loadCoinInfo. The coin total goes
 * into the page's coin text, and today_checked picks the sign-in button state. Errors show the
 * server message as a toast, and a null object on success changes nothing.
 */
package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class EconomyInfoCallback implements ResponseCallback {
    final PersonalTabPage page;

    EconomyInfoCallback(PersonalTabPage page) {
        this.page = page;
    }

    @Override
    public void onResult(final JSONObject jsonObject, int errorCode, String message) {
        if (errorCode == 0) {
            if (jsonObject != null) {
                page.swimCoinText.setText("游米：" + jsonObject.optInt("coin_total"));
                // optInt gives 0 for a missing key, so a reply without today_checked shows the
                // enabled sign-in button. Values other than 0 and 1 leave the button as it was.
                if (jsonObject.optInt("today_checked") == 0) {
                    page.signInButton.setCompoundDrawablesWithIntrinsicBounds(page.A().getDrawable(R.drawable.talvador_icon_sign_in), null, null, null);
                    page.signInButton.setText("签到领游米");
                    page.signInButton.setEnabled(true);
                    page.signInButton.setTextColor(page.A().getColor(R.color.color_e0));
                } else if (jsonObject.optInt("today_checked") == 1) {
                    // This is the same signed-in look that CheckinCallback sets after a check-in,
                    // so change both together.
                    page.signInButton.
                            setCompoundDrawablesWithIntrinsicBounds(page.A().getDrawable(R.drawable.talvador_icon_sign_in_successfully), null, null, null);
                    page.signInButton.setText("已签到" + jsonObject.optInt("checkin_days") + "天");
                    page.signInButton.setEnabled(false);
                    page.signInButton.setTextColor(page.A().getColor(R.color.color_aaa));
                }
            }
        } else {
            ToastUtil.show(message);
        }
    }


}
