/*
 * Handles the reply to the join-count request. It always closes the loading indicator and stops
 * silently on any error. Otherwise it either refuses because the limit is reached or opens the
 * application prompt, whose text ApplyMessageCallback sends.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;

import org.json.JSONObject;

class JoinRequestCallback implements ResponseCallback {
    final GroupInfoPage2 page;

    JoinRequestCallback(GroupInfoPage2 page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject data, int errno, String errmsg) {
        LoadingPage.dismiss(page.y());
        if (errno != 0) return;

        int requestCount = 0;
        int canHasCount = 0;
        int joinCount = 0;
        if (data != null) {
            requestCount = data.optInt("request_count");
            canHasCount = data.optInt("can_has_count");
            joinCount = data.optInt("join_count");
        }
        // Pending requests count toward the limit. With can_has_count 5, join_count 3 and
        // request_count 2, the sum 5 hits the limit; with 2 joined and 1 requested, the prompt
        // opens and shows 5 and 3. Null data leaves all three at 0, which also counts as full.
        if (requestCount + joinCount >= canHasCount) {
            ToastUtil.show("你当前可以加入的群已满");
        } else {
            PersonalUpdateCommonPage p = new PersonalUpdateCommonPage(page.y(), 4);
            p.setCallBackListener(new ApplyMessageCallback(this));
            p.setRightButtonText("申请", true);
            p.showTip("你当前可以加入" + canHasCount + "个群，已加入" + (joinCount + requestCount) + "个群。");
            p.a((Object) null, true);
        }
    }
}
