package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies a topic-list reply to TopicSquarePage.
 */
class TopicSquareLoadCallback implements ResponseCallback {
    final TopicSquarePage page;

    TopicSquareLoadCallback(TopicSquarePage topicsquarepage) {
        this.page = topicsquarepage;
    }

    @Override
    public void onResult(JSONObject jsonobject, int i, String s) {
        // Closed before the result is checked, so the overlay goes away on failure too.
        LoadingPage.dismiss(page.y());
        if (i == 0 && jsonobject != null && !jsonobject.isNull("list")) {
            // Page 1 replaces the list. Any later page is appended.
            if (page.getCurrentPage() == 1) {
                page.topics.clear();
            }
            JSONArray jsonarray = jsonobject.optJSONArray("list");
            for (int j = 0; j < jsonarray.length(); j++) {
                page.topics.add(jsonarray.optJSONObject(j));
            }
            page.adapter.notifyDataSetChanged();
            boolean flag;
            // Only a full page of 40, matching page_size in loadTopics, passes true. 40 items give
            // true and 39 give false.
            if (jsonarray.length() == 40) {
                flag = true;
            } else {
                flag = false;
            }
            page.finishLoading(flag, true);
        } else {
            // On an error code, a null body or a missing or null "list", nothing is changed. The
            // failure is reported with the current count.
            TopicSquarePage topicsquarepage1 = page;
            topicsquarepage1.onLoadResult(topicsquarepage1.topics.size(), s);
        }
    }
}
