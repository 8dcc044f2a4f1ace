/*
 * Handles the user.login reply for LoginBasePage. It first calls B() if the top page is a
 * LoadingPage, and a nonzero code shows errMsg. On success, an empty login_verify in the original
 * request means a password login, which passes login_pwd to loadProfile. Otherwise it is a code
 * login, which passes null with fromVeriCode true.
 */
package cn.talvador.playercommunity.pages.login;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class LoginCallback implements ResponseCallback {
    final LoginBasePage page;
    final JSONObject requestObject;

    LoginCallback(LoginBasePage page, JSONObject requestObject) {
        this.page = page;
        this.requestObject = requestObject;
    }

    @Override
    public void onResult(JSONObject jsonObject, int errorCode, String errMsg) {
        if (page.y().a().f() instanceof LoadingPage) {
            page.B();
        }

        if (errorCode != 0) {
            ToastUtil.show("登录失败，" + errMsg);
        } else {
            String verifyCode = requestObject.optString("login_verify");
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show("登录成功");
                // Only the password path shows a success toast.
                page.loadProfile(jsonObject.optInt("uid"), requestObject.optString("login_pwd"), false);
            } else {
                page.loadProfile(jsonObject.optInt("uid"), null, true);
            }
        }
    }
}
