/*
 * Handles the my-posts response. When result is 0, it appends each item of "list" to the page's
 * statuses, moves maxStatusId to the last item's status_id, refreshes the adapter, and tells the
 * page whether a full page of 40 came back. Any other result is passed to onLoadResult with the
 * current item count and the message.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class StatusListCallback3 implements ResponseCallback {
	final MySnsPostsPage page;

	StatusListCallback3(MySnsPostsPage param) {
		page = param;
	}
	
	@Override
	public void onResult(JSONObject resp, int result, String msg) {
		boolean hasMore = false;
		if (result == 0) {
			// When result is 0 but resp is null, neither finishLoading nor onLoadResult is called.
			if (resp != null) {
				JSONArray arr = resp.optJSONArray("list");
				for (int i = 0; i < arr.length(); i++) {
					page.statuses.add(arr.optJSONObject(i));
					if (i == arr.length() - 1) {
						// Example: if 40 items come back and the last status_id is 9001, the next
						// request sends max_status_id 9001.
						page.maxStatusId = (arr.optJSONObject(i).optLong("status_id"));
					}
				}

				page.adapter.notifyDataSetChanged();
				// a full page means there may be more to load
				hasMore = arr.length() == 40;
				page.finishLoading(hasMore, true);
			}
		} else {//error
			page.onLoadResult(page.statuses.size(), msg);
		}
	}
}
