/*
 * Finishes a member deletion once the server answers: on status 0 it drops the member from
 * whichever list the page is showing and redraws; on any other status it shows the server's
 * message as a toast.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class DeleteMemberCallback implements ResponseCallback {
    final DeleteMemberConfirmListener parent;

    DeleteMemberCallback(DeleteMemberConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(JSONObject response, int status, String message) {
        if (status == 0) {
            // With no search keyword the adapter shows members, so position indexes that list
            // directly.
            if (TextUtils.isEmpty(parent.page.searchKeyword)) {
                parent.page.members.remove(parent.position);
            } else {
                // In search mode position refers to searchResults, so the same member is then
                // found in members through indexOfMember and removed there too, keeping both lists
                // in step.
                parent.page.searchResults.remove(parent.position);

                if (parent.page.members != null && parent.page.members.size() > 0) {
                    int i = parent.page.indexOfMember(parent.member);

                    if (i < parent.page.members.size()) {
                        parent.page.members.remove(i);
                    }
                }
            }
            parent.page.memberAdapter.notifyDataSetChanged();
            parent.page.e(parent.page.members);
        } else {
            ToastUtil.show(message);
        }
    }
}
