/*
 * Handles the profile load response. It dismisses the loading page and stops the content list's
 * refresh and load-more. On success it schedules the response to be bound; on failure it reports
 * errorInfo.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class PersonalLoadCallback implements ResponseCallback {
    final UserInfoPage page;
    final boolean animate;

    PersonalLoadCallback(UserInfoPage page,boolean z) {
        this.page = page;
        this.animate = z;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String errorInfo) {
        LoadingPage.dismiss(this.page.y());
        if (errorCode == 0) {
            this.page.contentList.finishLoadMore();
            // On success, binding runs as an ApplyInfoRunnable handed to finishRefresh with 800
            // when animate is set and 0 otherwise.
            this.page.contentList.finishRefresh(new ApplyInfoRunnable(this, response), this.animate ? 800 : 0);
            return;
        }
        this.page.contentList.finishRefresh();
        this.page.contentList.finishLoadMore();
        // While userInfo is still null the page shows an error state with errorInfo. Once a
        // profile has been loaded, a toast is used instead, so the shown data stays.
        if (this.page.userInfo == null) {
            this.page.showState(errorInfo, true, null, null);
        } else {
            ToastUtil.show(errorInfo);
        }
    }
}
