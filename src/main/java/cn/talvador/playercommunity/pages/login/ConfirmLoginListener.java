/*
 * Handles the confirm button of the dialog VerifyCodePage shows for an already registered number.
 * Confirming builds a login request with login_type 2 from the page's reg_id and the received
 * code, then passes it to submitVerifyCode. Cancelling does nothing.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmLoginListener implements QuestionAlertPage.OnButtonClickListener {
    final VerifyCodePage page;
    final String code;

    ConfirmLoginListener(VerifyCodePage page, String code) {
        this.page = page;
        this.code = code;
    }

    @Override
    public void onConfirmed() {
        try {
            JSONObject loginParam = new JSONObject();
            loginParam.put("login_id", page.requestParams.optString("reg_id"));
            loginParam.put("login_type", 2);
            loginParam.put("login_verify", code);

            // submitVerifyCode reads the input field again and overwrites login_verify, and an
            // empty field stops the login there.
            page.submitVerifyCode(loginParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCanceled() {
    }
}
