/*
 * Applies one page of the member list from the server to GroupMemberPage. A refresh result
 * replaces members and resets memberPage, while other results are appended. The reply also decides
 * whether load-more stays enabled.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberListLoadCallback implements ResponseCallback {
    final GroupMemberPage page;
    final boolean refresh;

    MemberListLoadCallback(GroupMemberPage page, boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onResult(JSONObject response, int errCode, String errMsg) {
        if (errCode == 0) {
            if (refresh) {
                page.memberPage = 0;
                if (page.members != null) {
                    page.members.clear();
                }
            }
            JSONArray results = response.optJSONArray("list");
            if (results != null) {
                for (int i = 0; i < results.length(); ++i) {
                    JSONObject member = results.optJSONObject(i);
                    if (!TextUtils.isEmpty(member.optString("nickname"))) {
                        page.members.add(member);
                    }
                }
            }
            page.memberAdapter.notifyDataSetChanged();
            if (results != null && results.length() > 0) {
                // Load-more stays on only when the server returned exactly 50 entries, and skipped
                // entries count toward that total. For example, 50 keeps it on and 37 turns it
                // off.
                page.showFooter = results.length() == 50 ? true : false;
                page.memberList.setLoadMoreEnabled(page.showFooter);
            } else if (page.memberList.isEmpty()) {
                page.showFooter = false;
                page.memberList.setLoadMoreEnabled(page.showFooter);
            }

            // memberPage advances once for each successful reply, including an empty one.
            ++page.memberPage;
            page.setRightButtonEnabled(page.shouldShowFooter());
        } else {
            // On an error code, members and memberPage are left as they were.
            resetLoading();
        }
        page.memberList.finishRefresh();
        page.memberList.finishLoadMore();
    }

    private void resetLoading() {
        page.memberList.finishRefresh();
    }
}
