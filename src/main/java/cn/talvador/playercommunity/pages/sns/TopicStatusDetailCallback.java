/*
 * Handles the topic detail response: on success it binds the header and then starts loading
 * statuses; on failure it shows the error state.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONObject;

class TopicStatusDetailCallback implements ResponseCallback {
    final TopicStatusListPage page;

    TopicStatusDetailCallback(TopicStatusListPage listPage) {
        this.page = listPage;
    }

    @Override
    public void onResult(JSONObject result, int errorCode, String errorMsg) {
        if (errorCode == 0 && result != null) {
            // Statuses are requested only after the header has been bound.
            page.bindHeader(result);
            page.loadStatuses();
        } else {
            page.showState(errorMsg, true, null, null);
        }
    }
}
