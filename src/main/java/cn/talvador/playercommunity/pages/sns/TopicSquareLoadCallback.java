/*
 * Handles the topic list response for TopicSquarePage: merges the returned topics into
 * page.topics, refreshes the adapter, and reports whether more pages may exist.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONArray;
import org.json.JSONObject;

class TopicSquareLoadCallback implements ResponseCallback {
    final TopicSquarePage page;

    TopicSquareLoadCallback(TopicSquarePage squarePage) {
        this.page = squarePage;
    }

    @Override
    public void onResult(JSONObject result, int errorCode, String errorMsg) {
        LoadingPage.dismiss(page.y());
        // An error code, a null result or a missing or null list is passed to onLoadResult with
        // the current topic count.
        if (errorCode == 0 && result != null && !result.isNull("list")) {
            // Page 1 replaces the list; later pages append to it.
            if (page.getCurrentPage() == 1) {
                page.topics.clear();
            }
            JSONArray topics = result.optJSONArray("list");
            for (int j = 0; j < topics.length(); j++) {
                page.topics.add(topics.optJSONObject(j));
            }
            page.adapter.notifyDataSetChanged();
            boolean hasMore;
            // 40 matches the page_size sent by loadTopics: a full page of 40 means more may
            // follow, while 39 or fewer ends paging.
            if (topics.length() == 40) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            page.finishLoading(hasMore, true);
        } else {
            TopicSquarePage squarePage = page;
            squarePage.onLoadResult(squarePage.topics.size(), errorMsg);
        }
    }
}
