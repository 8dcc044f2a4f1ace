/*
 * Receives status data from the cache layer, stores it as the page's statusData and asks the page
 * to show it with the given refresh flag. On error it dismisses loading and shows an error with
 * retry.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

class HotTopicTopDataCallback implements ResultCallback {

    final SnsHotTopicPage page;
    final boolean refresh;

    HotTopicTopDataCallback(SnsHotTopicPage page, boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onResult(Object result, boolean fromCache, int freshInSeconds, int errorCode, String errorMessage) {
        // The cache layer must hand this callback a JSONObject, since the result is cast straight
        // to it.
        handleResult((JSONObject) result, fromCache, freshInSeconds, errorCode, errorMessage);
    }

    public void handleResult(JSONObject result, boolean fromCache, int freshInSeconds, int errorCode, String errorMessage) {
        if (errorCode == 0 && result != null) {
            // refreshPending is sticky across callbacks. It turns true when epoch seconds now
            // exceed freshInSeconds, for example 2001 against 2000.
            page.refreshPending = page.refreshPending || (System.currentTimeMillis() / 1000) > freshInSeconds;
            page.statusData = result;
            page.showData(refresh);
        } else {
            LoadingPage.dismiss(page.y());
            page.showErrorWithRetry(errorMessage, true, null, null);
        }
    }
}
