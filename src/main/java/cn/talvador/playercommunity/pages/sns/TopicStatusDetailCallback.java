package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONObject;

/**
 * Loads the topic header, then the status list.
 */
class TopicStatusDetailCallback implements ResponseCallback {
    final TopicStatusListPage page;

    TopicStatusDetailCallback(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public void onResult(JSONObject jsonobject, int i, String s) {
        if (i == 0 && jsonobject != null) {
            // Statuses are requested only after the header has been bound successfully.
            page.bindHeader(jsonobject);
            page.loadStatuses();
        } else {
            // On failure, the error state is shown and no status request is made.
            page.showState(s, true, null, null);
        }
    }
}
