/*
 * Handles the server's reply to an account-availability check for RegisterPage. It first calls B()
 * if the top check finds a LoadingPage; a zero error code then hides the tips and reports
 * availability from is_used, and any other code shows the error code in the tips.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class AccountCheckCallback implements ResponseCallback {
    final RegisterPage page;

    AccountCheckCallback(RegisterPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject jsonObject, int errorCode, String errMsg) {
        if (page.y().a().f() instanceof LoadingPage) {
            page.B();
        }

        if (errorCode == 0) {
            RegisterPage.callSetTipsVisible(page, false);
            // is_used defaults to true, so a success reply without the field is treated as an
            // account that is already taken.
            boolean isUsed = jsonObject.optBoolean("is_used", true);
            if (!isUsed) {
                ToastUtil.show("恭喜，账号可用");
            } else {
                RegisterPage.callShowTips(page, "对不起，该账号已被注册，请更换其他账号");
            }
        } else {
            RegisterPage.callShowTips(page, "对不起，注册失败了，错误代码：" + errorCode);
        }
    }
}
