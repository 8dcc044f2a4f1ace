/*
 * Processes the server's login reply for the login pages. First it dismisses a loading page if one
 * is on top. An error code or a null body only shows a toast. Otherwise UserInfo.login runs. A
 * normal login then opens the main page. A reset-password login instead opens LoginResetPwdPage,
 * and its PasswordSetCallback saves the new password before opening the main page.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler implements ResultCallback {
    final LoginBasePage page;
    final boolean resetPassword;
    final String password;

    LoginResponseHandler(LoginBasePage page, boolean resetPassword, String password) {
        this.page = page;
        this.resetPassword = resetPassword;
        this.password = password;
    }

    @Override
    public void onResult(Object result, boolean fromCache, int retryAfter, int errorCode, String errorMsg) {
        // onResult swaps the argument order because handleResponse takes errorCode before
        // retryAfter.
        handleResponse((JSONObject) result, fromCache, errorCode, retryAfter, errorMsg);
    }

    public void handleResponse(JSONObject dataJson, boolean fromCache, int errorCode, int retryAfter, String errorMsg) {
        if (page.y().a().f() instanceof LoadingPage) {
            page.B();
        }
        // A failed or empty response only shows a toast. No login happens and no page opens.
        if (errorCode != 0 || dataJson == null) {
            ToastUtil.show("资料加载失败");
        } else {
            try {
                // The password is merged into the response before UserInfo.login so that login
                // stores it. A null password or a reset flow leaves passwordMD5 out.
                if (!resetPassword && password != null) {
                    dataJson.put("passwordMD5", password);
                }
                UserInfo.login(dataJson);
                if (resetPassword) {
                    JSONObject passwordInputJson = new JSONObject();
                    // The reset page's login_id comes from the response's phone_no, and optString
                    // gives an empty string if that field is missing.
                    passwordInputJson.put("login_id", dataJson.optString("phone_no"));
                    passwordInputJson.put("login_type", 2);
                    new LoginResetPwdPage(page.y(), 1).setResultListener(new PasswordSetCallback(this)).a(passwordInputJson, true);
                } else {
                    page.openMainPage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
