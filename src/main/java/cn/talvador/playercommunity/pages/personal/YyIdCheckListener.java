/*
 * Receives a yyId entered on an update page for PersonalInfoPage. If DensityUtils.isValidAccount
 * rejects it, a toast is shown. Otherwise a loading page is shown and the server is asked whether
 * the id is taken, and YyIdCheckResponseHandler gets the id so it can apply it if it is free.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;

import org.json.JSONException;
import org.json.JSONObject;

class YyIdCheckListener implements PersonalUpdateCommonPage.CallBackListener {

    final PersonalInfoPage infoPage;

    YyIdCheckListener(PersonalInfoPage page) {
        this.infoPage = page;
    }

    @Override
    public void callBack(String arg) {
        try {
            // 判断游易号是否合法
            if (!DensityUtils.isValidAccount(arg)) {
                // Returns before any loading page is shown or request is sent, so nothing needs
                // dismissing.
                ToastUtil.show("你的账号不符合要求，请输入4至20位的英文字母或数字,并以字母开头！");
                return;
            }

            AppHelper.showLoading(infoPage.y(), "正在检测用户名是否可用...");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("yy_id", arg);
            ApiClient.sendPacket(6, "/whmp/user.checkYYID",
                    jsonObject.toString(), true, new YyIdCheckResponseHandler(this, arg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
