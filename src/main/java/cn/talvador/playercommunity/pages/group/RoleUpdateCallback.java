/*
 * Applies a successful role change for one member. It writes role_type 1 into the member's JSON
 * and moves the member to just after the leading non-zero-role entries of the list on screen. In
 * search mode it also moves the member in the full members list, then redraws. Any error code
 * shows the server's message as a toast.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RoleUpdateCallback implements ResponseCallback {
    final GroupMemberPage page;
    final JSONObject member;
    final int position;

    RoleUpdateCallback(GroupMemberPage page, JSONObject member, int position) {
        this.page = page;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onResult(JSONObject response, int errCode, String errMsg) {
        if (errCode == 0) {
            try {
                // The JSON object is changed in place, so every list that holds this same object
                // sees the new role.
                member.put("role_type", 1);
                if (TextUtils.isEmpty(page.searchKeyword)) {
                    // position must still index this member in members, because removal is by
                    // index.
                    page.members.remove(position);
                    int index = 0;

                    // move the member behind the admins, before the first ordinary member
                    for (JSONObject tm : page.members) {
                        int uid = tm.optInt("role_type");
                        if (uid == 0) {
                            break;
                        }
                        index = index + 1;
                    }

                    // For example, roles [2,1,0,0,X] with X at index 4 shrink to [2,1,0,0], the
                    // loop stops at index 2, and X is inserted there, giving [2,1,X,0,0]. When the
                    // list has no role 0 entry, X goes to the end.
                    page.members.add(index, member);
                } else {
                    page.searchResults.remove(position);
                    int rindex = 0;

                    for (JSONObject tm : page.searchResults) {
                        int role_type = tm.optInt("role_type");
                        if (role_type == 0) {
                            break;
                        }
                        rindex = rindex + 1;
                    }

                    page.searchResults.add(rindex, member);

                    if (page.members != null && page.members.size() > 0) {
                        // In search mode, members is kept in step by finding the same member
                        // through indexOfMember and applying the same move.
                        int i = page.indexOfMember(member);

                        if (i < page.members.size()) {
                            page.members.remove(i);

                            int index = 0;

                            for (JSONObject tm : page.members) {
                                int uid = tm.optInt("role_type");
                                if (uid == 0) {
                                    break;
                                }
                                index = index + 1;
                            }

                            page.members.add(index, member);
                        }
                    }

                }
                page.memberAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(errMsg);
        }
    }
}
