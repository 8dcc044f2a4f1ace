/*
 * Receives the text from the nickname editor. It rejects empty text and text over 20 characters
 * with a toast. Otherwise it calls page.v().a(page, true), stores the nickname in userInfo, syncs
 * it through syncUserInfo and updates the label.
 */
package cn.talvador.playercommunity.pages.personal;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class NicknameEditCallback implements PersonalUpdateCommonPage.CallBackListener {
    final PersonalInfoPage page;

    NicknameEditCallback(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void callBack(String data) {
        try {

                // Length counts UTF-16 chars, so exactly 20 is accepted and 21 is rejected.
                if (TextUtils.isEmpty(data) || data.length() > 20) {
                    ToastUtil.show("昵称不能为空或者字符长度不能超过20");
                    return;
                }
                page.v().a(page, true);
                page.userInfo.nickname = data;
                JSONObject params = new JSONObject();
                params.put("nickname", page.userInfo.nickname);
                page.syncUserInfo(params, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even when a JSONException was caught, but not after the validation return, so
        // rejected text never reaches the label.
        page.nicknameText.setText(data);
    }
}
