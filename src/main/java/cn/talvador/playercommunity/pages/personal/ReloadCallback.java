/*
 * Handles a battle record load-more response. It stops load-more, then passes the response to
 * bindBattleRecords with true on success, or shows the error text as a toast on failure.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class ReloadCallback implements ResponseCallback {
    final UserInfoPage page;

    ReloadCallback(UserInfoPage personalInfoPage) {
        this.page = personalInfoPage;
    }

    @Override
    public void onResult(JSONObject response, int i, String str) {
        // This runs before the error-code check, so the load-more indicator stops on success and
        // failure alike.
        this.page.contentList.finishLoadMore();
        if (i == 0) {
            this.page.bindBattleRecords(response, true);
        } else {
            ToastUtil.show(str);
        }
    }
}
