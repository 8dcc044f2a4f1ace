/*
 * Handles the user.register reply. It dismisses the loading page and logs the finished
 * registration step with the error code. A zero code then logs the user in by loading the profile
 * with the returned uid and the reg_pwd from the original request; any other code shows errMsg.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.logging.ActionLogger;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class RegisterCallback implements ResponseCallback {
    final LoginBasePage page;
    final JSONObject requestObject;

    RegisterCallback(LoginBasePage page, JSONObject requestObject) {
        this.page = page;
        this.requestObject = requestObject;
    }

    @Override
    public void onResult(JSONObject jsonObject, int errorCode, String errMsg) {
        // Unlike LoginCallback, this dismisses the loading page without checking what is on top.
        LoadingPage.dismiss(page.y());

        ActionLogger.logAction("registration_procedure", "step_7_registration_finished", String.valueOf(errorCode), null);

        if (errorCode == 0) {
            ToastUtil.show("注册成功");

            int uid = jsonObject.optInt("uid");
            String pwd = requestObject.optString("reg_pwd");
            page.loadProfile(uid, pwd, false);
        } else {
            ToastUtil.show("注册失败，" + errMsg);
        }
    }
}
