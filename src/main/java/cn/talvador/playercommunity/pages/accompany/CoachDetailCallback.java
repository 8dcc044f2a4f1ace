/*
 * Handles the response to the mentor detail request. It always dismisses the loading page first,
 * then passes the data to bindData when errno is 0, and otherwise shows the server message through
 * showState.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class CoachDetailCallback implements ResponseCallback {
    final MentorInfoPage page;

    CoachDetailCallback(MentorInfoPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject data, int errno, String message) {
        LoadingPage.dismiss(page.y());
        if (errno == 0) {
            page.bindData(data);
        } else {
            page.showState(message, true, null, null);
        }
    }
}
