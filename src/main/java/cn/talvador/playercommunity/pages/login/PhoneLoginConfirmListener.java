/*
 * The phone number comes from the login-or-register page's account object rather than from typed
 * input, so no phone-number check runs here, unlike in GameIdLoginConfirmListener.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On confirm, starts verify-code login for the account's phone number, sent with login_type 2.
 * Cancel does nothing.
 */
class PhoneLoginConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final LoginOrRegisterPage.MyOnClickListener listener;

    PhoneLoginConfirmListener(LoginOrRegisterPage.MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirmed() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_id", listener.page.account.phoneNo);
            jsonObject.put("login_type", 2);
            // If a put throws JSONException, the exception is only printed and the verify-code
            // page does not open.
            new VerifyCodePage(listener.page.y(), 1).a(jsonObject, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCanceled() {
    }
}
