/*
 * Sends the text from the nickname editor as the user's own group nickname, passing the own uid as
 * both uid and target_id. NicknameCallback receives the reply.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pages.common.TextUpdateCommonPage.CallBackListener;

import org.json.JSONException;
import org.json.JSONObject;

class NicknameInputListener
    implements CallBackListener
{

    @Override
    public boolean doInCallBack(String text)
    {
        // Empty input is rejected with a toast and false; otherwise true is returned, even when
        // the params could not be built.
        if (TextUtils.isEmpty(text))
        {
            ToastUtil.show("\u8F93\u5165\u5185\u5BB9\u4E0D\u5141\u8BB8\u4E3A\u7A7A");
            return false;
        }
        try
        {
            LoadingPage.show(page.y());
            JSONObject params = new JSONObject();
            params.put("group_id", page.groupId);
            params.put("uid", page.selfInfo.uid);
            params.put("target_id", page.selfInfo.uid);
            params.put("group_nickname", text);
            ApiClient.sendRequest("/whmp/group.setNickname", params.toString(), new NicknameCallback(this, text));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Dismisses the loading page whichever way the try ends, right after sendRequest
            // returns or the params fail.
            LoadingPage.dismiss(page.y());
        }
        return true;
    }

    final GroupInfoPage page;

    NicknameInputListener(GroupInfoPage page)
    {
        this.page = page;
    }
}
