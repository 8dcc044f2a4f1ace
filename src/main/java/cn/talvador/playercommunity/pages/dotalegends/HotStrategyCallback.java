/*
 * Turns the topic-list reply into HotStrategyPage's topics. A non-empty error message, a missing
 * or empty list, or a list with no object entries shows an error. Otherwise it replaces the topics
 * and posts TopicRefreshTask to the UI thread, where the pages are rebuilt.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

class HotStrategyCallback implements ResponseCallback {
    final HotStrategyPage page;

    HotStrategyCallback(HotStrategyPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject json, int code, final String errorMessage) {
        // The error text is checked before anything else; the code argument is not read.
        if(!TextUtils.isEmpty(errorMessage)) {
            page.showError(errorMessage);
            return;
        }

        JSONArray listArray = json.optJSONArray("list");
        if (listArray == null || listArray.length() == 0)
        {
            page.showError("加载失败，请稍后重试~");
        }
        else {
            // Cleared only once a non-empty list has arrived, so a failed reply keeps the previous
            // topics.
            page.topics.clear();
            for (int index = 0; index < listArray.length(); index++) {
                JSONObject jsonObject = listArray.optJSONObject(index);
                if (jsonObject != null) {
                    page.topics.add(jsonObject);
                }
            }

            if (page.topics.size() == 0) {
                page.showError("加载失败，请稍后重试~");
            } else {
                // All view changes run in TopicRefreshTask on the UI thread.
                TaskExecutor.runOnUiThread(new TopicRefreshTask(this));
            }
        }
    }
}
