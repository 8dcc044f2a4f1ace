package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies a status-list reply to TopicStatusListPage.
 */
class TopicStatusListCallback implements ResponseCallback {
    final TopicStatusListPage page;

    TopicStatusListCallback(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public void onResult(JSONObject jsonobject, int i, String s) {
        if (i == 0 && jsonobject != null && !jsonobject.isNull("list")) {
            // Page 1 replaces the list. Later pages append.
            if (page.getCurrentPage() == 1) {
                page.statuses.clear();
            }
            JSONArray jsonarray = jsonobject.optJSONArray("list");
            for (int j = 0; j < jsonarray.length(); j++)
                page.statuses.add(jsonarray.optJSONObject(j));

            page.adapter.notifyDataSetChanged();
            boolean flag;
            // True only for a full page of 40 statuses. Any shorter reply passes false.
            if (jsonarray.length() == 40) {
                flag = true;
            } else {
                flag = false;
            }
            page.finishLoading(flag, true);
        } else {
            // On an error code, a null body or a missing "list", the statuses are kept. The
            // failure is reported with their count.
            page.onLoadResult(page.statuses.size(), s);
        }
    }
}
