/*
 * Handles the user.requestSMS reply for VerifyCodePage, after calling B() if the top page is a
 * LoadingPage. Code 200001 sets codeReceived, so a later SMS fill or register tap offers login
 * instead. Any other failing code clears sending, which ends CountdownTask's loop, and shows
 * errMsg.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class SendCodeCallback implements ResponseCallback {
    final VerifyCodePage page;

    SendCodeCallback(VerifyCodePage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject jsonObject, int errorCode, String errMsg) {
        if (page.y().a().f() instanceof LoadingPage) {
            page.B();
        }

        // Only a plain success stores the send time, which d(Object) uses to block repeat
        // requests within 60 s.
        if (errorCode == 0) {
            long current = System.currentTimeMillis();
            page.y().getSharedPreferences("main_config", 0).edit()
                    .putLong("pref_key_last_req_vc", current).commit();
            ToastUtil.show("验证码已发送");
            return;
        }

        if (errorCode == 200001) {
            page.codeReceived = true;
            ToastUtil.show("验证码已发送");
        } else {
            page.sending = false;
            ToastUtil.show(errMsg);
        }
    }
}
