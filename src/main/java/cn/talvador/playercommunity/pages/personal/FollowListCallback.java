/*
 * Appends a page of follow entries to page.followList and reports whether more may follow.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Appends one page of follow.myFollowList. A full page of 40 offers loading more.
 */
class FollowListCallback implements ResponseCallback {

    final MyFollowListPage page;

    FollowListCallback(MyFollowListPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject data, int status, String message) {
        if (status == 0) {
            JSONArray list = data != null ? data.optJSONArray("list") : null;
            int count = list != null ? list.length() : 0;
            for (int i = 0; i < count; i++) {
                page.followList.add(list.optJSONObject(i));
            }
            page.adapter.notifyDataSetChanged();
            // Exactly 40 entries passes true. 17 passes false, as does 0 when data or its list is
            // missing.
            page.finishLoading(count == 40, true);
        } else {
            // A failure keeps the list and reports the count already shown with the message.
            page.onLoadResult(page.followList.size(), message);
        }
    }
}
