/*
 * Receives topic data from the cache layer, stores it as the page's topicData and asks the page to
 * show it. The refresh flag given at construction is passed along. On error it dismisses the
 * loading page and shows an error with retry.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

class HotTopicListDataCallback implements ResultCallback {

    final SnsHotTopicPage page;
    final boolean refresh;

    HotTopicListDataCallback(SnsHotTopicPage page, boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onResult(Object result, boolean fromCache, int freshInSeconds, int errorCode, String errorMessage) {
        // The untyped result is cast to JSONObject, so the cache must deliver that type for this
        // callback.
        handleResult((JSONObject) result, fromCache, freshInSeconds, errorCode, errorMessage);
    }

    public void handleResult(JSONObject result, boolean fromCache, int freshInSeconds, int errorCode, String errorMessage) {
        if (errorCode == 0 && result != null) {
            // refreshPending stays true once set. It is set when the current time in epoch seconds
            // is past freshInSeconds, which is read as an absolute time: freshInSeconds 1000 with
            // a clock of 1001 sets it.
            page.refreshPending = page.refreshPending || (System.currentTimeMillis() / 1000) > freshInSeconds;
            page.topicData = result;
            page.showData(refresh);
        } else {
            // Loading is dismissed before the error view appears, so the two do not overlap.
            LoadingPage.dismiss(page.y());
            page.showErrorWithRetry(errorMessage, true, null, null);
        }
    }
}
