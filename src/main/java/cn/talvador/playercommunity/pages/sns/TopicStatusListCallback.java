/*
 * Handles a page of statuses for TopicStatusListPage: page 1 replaces statuses, later pages
 * append, and a full page of 40 means more may follow.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class TopicStatusListCallback implements ResponseCallback {
    final TopicStatusListPage page;

    TopicStatusListCallback(TopicStatusListPage listPage) {
        this.page = listPage;
    }

    @Override
    public void onResult(JSONObject result, int errorCode, String errorMsg) {
        // An error code, a null result or a missing or null list goes to onLoadResult with the
        // current status count.
        if (errorCode == 0 && result != null && !result.isNull("list")) {
            if (page.getCurrentPage() == 1) {
                page.statuses.clear();
            }
            JSONArray statuses = result.optJSONArray("list");
            for (int j = 0; j < statuses.length(); j++)
                page.statuses.add(statuses.optJSONObject(j));

            page.adapter.notifyDataSetChanged();
            boolean hasMore;
            if (statuses.length() == 40) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            page.finishLoading(hasMore, true);
        } else {
            page.onLoadResult(page.statuses.size(), errorMsg);
        }
    }
}
