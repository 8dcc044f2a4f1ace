/*
 * Applies one page of member search results to GroupMemberPage, working on searchResults and
 * searchPage the way MemberListLoadCallback works on the member list. A refresh replaces the
 * results, other pages are appended, and the page size decides load-more.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchResultLoadCallback implements ResponseCallback {
    final GroupMemberPage page;
    final boolean refresh;

    SearchResultLoadCallback(GroupMemberPage page, boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onResult(JSONObject response, int errCode, String errMsg) {
        if (errCode == 0) {
            if (refresh) {
                page.searchPage = 0;
                if (page.searchResults != null) {
                    page.searchResults.clear();
                }
            }
            JSONArray results = response.optJSONArray("list");
            if (results != null) {
                for (int i = 0; i < results.length(); ++i) {
                    JSONObject member = results.optJSONObject(i);
                    // Entries without a nickname are not added, but they still count toward the
                    // 50-entry test below.
                    if (!TextUtils.isEmpty(member.optString("nickname"))) {
                        page.searchResults.add(member);
                    }
                }

                // The adapter is notified only when the reply contains a list.
                page.memberAdapter.notifyDataSetChanged();
            }
            if (results != null && results.length() > 0) {
                // Only the list's load-more flag is set here, and showFooter is left alone; for
                // example, a page of 50 entries keeps load-more on.
                page.memberList.setLoadMoreEnabled(results.length() == 50 ? true : false);
            } else if (page.memberList.isEmpty()) {
                page.memberList.setLoadMoreEnabled(false);
            }
            ++page.searchPage;
            page.setRightButtonEnabled(page.shouldShowFooter());
            // finishLoadMore runs only on success. An error just clears the load state.
            page.memberList.finishLoadMore();
            page.memberList.finishRefresh();
        } else {
            // On an error code, searchResults and searchPage stay as they were.
            page.memberList.finishRefresh();
        }
    }
}
