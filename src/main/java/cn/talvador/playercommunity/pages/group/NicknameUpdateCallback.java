/*
 * Applies a nickname change once the server accepts it: the cached groupInfo and the label are
 * updated, and member info for this user is prefetched. On error, the server's message is shown.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class NicknameUpdateCallback implements ResponseCallback {
    final GroupInfoPage2 page;
    final String nickname;

    NicknameUpdateCallback(GroupInfoPage2 page, String nickname) {
        this.page = page;
        this.nickname = nickname;
    }

    @Override
    public void onResult(JSONObject data, int errno, String errmsg) {
        if (errno == 0) {
            try {
                // Any exception here is caught and printed, so a failing step skips the steps
                // after it without reaching the caller.
                page.groupInfo.put("nickname", nickname);
                page.myNicknameText.setText(nickname);
                ApiEndpoints.prefetch(ApiEndpoints.groupMemberInfo, page.groupId, page.currentUser.uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(errmsg);
        }
    }
}
