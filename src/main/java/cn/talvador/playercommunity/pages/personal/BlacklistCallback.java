/*
 * Handles one page of blacklist.list results. On success it appends the users to the page's shared
 * list, refreshes the adapter and reports through page.loadData whether another page may exist. On
 * an error code it reports the failure with the current count and shows the message.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class BlacklistCallback
    implements ResponseCallback {

    BlacklistCallback(BlacklistPage blacklistPage) {
        page = blacklistPage;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String message) {
        boolean hasMore = false;
        if (errorCode == 0) {
            if (response != null) {
                JSONArray list = response.optJSONArray("list");
                // Items are only appended here; code that reloads from page 1 clears blackList
                // first.
                if (list != null && list.length() > 0) {
                    for (int j = 0; j < list.length(); j++)
                        page.blackList.add(list.optJSONObject(j));

                    // a full page means more may follow
                    if (list.length() == 40)
                        hasMore = true;
                }
                page.adapter.notifyDataSetChanged();
            }
            // Also reached when response is null, and then passes false.
            page.loadData(hasMore);
        } else {
            page.onLoadResult(page.blackList.size(), message);
            ToastUtil.show(message);
        }
    }

    final BlacklistPage page;
}
