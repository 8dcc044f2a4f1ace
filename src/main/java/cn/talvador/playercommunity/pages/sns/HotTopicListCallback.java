/*
 * Appends one fetched batch of hot topics to the page's shared items list, redraws the list and
 * ends its refresh and load-more states. On failure it only ends those states, keeps load more on
 * and shows the error.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class HotTopicListCallback implements ResponseCallback {

    final SnsHotTopicPage page;

    HotTopicListCallback(SnsHotTopicPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject result, int errorCode, String errorMessage) {
        // Success needs errorCode 0, a non-null result and a non-null "list". Anything else goes
        // to the error branch.
        if (errorCode == 0 && result != null && !result.isNull("list")) {
            JSONArray data = result.optJSONArray("list");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                page.items.add(item);
            }

            page.adapter.notifyDataSetChanged();
            page.listView.finishRefresh();
            page.listView.finishLoadMore();
            // An empty batch turns load more off because nothing further came back. A non-empty
            // batch keeps it on.
            page.listView.setLoadMoreEnabled(data.length() > 0);
        } else {
            page.listView.finishRefresh();
            page.listView.finishLoadMore();
            // Load more stays on after a failure so the user can retry by scrolling again.
            page.listView.setLoadMoreEnabled(true);
            ToastUtil.show(errorMessage);
        }
    }
}
