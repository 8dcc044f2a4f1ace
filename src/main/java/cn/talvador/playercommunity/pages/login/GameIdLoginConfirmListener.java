/*
 * Handles confirmation of the login page's alert. It reads the trimmed login id typed on the login
 * page. If the id is a valid phone number, it opens the verify-code page with login_id and
 * login_type 2. Otherwise it only shows a toast saying the feature needs a phone-number id. Cancel
 * does nothing.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

class GameIdLoginConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final LoginPage.MyOnClickListener listener;

    GameIdLoginConfirmListener(LoginPage.MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirmed() {
        JSONObject jsonObject = new JSONObject();
        try {
            String loginId = listener.page.loginIdEdit.getText().toString().trim();
            jsonObject.put("login_id", loginId);
            // login_id is put before the check, but on failure the JSON object is simply dropped.
            if (!DeviceInfo.isValidPhoneNumber(loginId)) {
                ToastUtil.show("游易号是手机号的用户才能使用该功能");
            } else {
                jsonObject.put("login_type", 2);
                new VerifyCodePage(listener.page.y(), 1).a(jsonObject, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCanceled() {
    }
}
