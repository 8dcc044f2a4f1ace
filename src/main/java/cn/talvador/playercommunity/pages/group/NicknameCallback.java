/*
 * Handles the reply to a nickname change made through NicknameInputListener. On success it stores
 * the nickname in the page's groupInfo JSON and shows it. It then calls ApiEndpoints.prefetch for
 * group member info and ApiEndpoints.post for group info, both keyed by the group id and the
 * user's uid. A failure toasts the server message.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class NicknameCallback implements ResponseCallback
{
    final NicknameInputListener owner;
    final String nickname;

    NicknameCallback(NicknameInputListener this$1, String nickname)
    {
        owner = this$1;
        this.nickname = nickname;
    }

    @Override
    public void onResult(JSONObject json, int errCode, String errMsg)
    {
        if (errCode == 0) {
            try {
                owner.page.groupInfo.put("nickname", nickname);
                owner.page.myNicknameView.setText(nickname);
                ApiEndpoints.prefetch(ApiEndpoints.groupMemberInfo, Integer.valueOf(owner.page.groupId), Integer.valueOf(owner.page.selfInfo.uid));
                ApiEndpoints.post(ApiEndpoints.groupInfo, owner.page.groupInfo, new Object[] { Integer.valueOf(owner.page.groupId), Integer.valueOf(owner.page.selfInfo.uid) });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }else{
        	ToastUtil.show(errMsg);
        }
    }
}
