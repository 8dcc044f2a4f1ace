/*
 * Applies a successful invite locally. Each selected contact, already built as member JSON by
 * InviteMembersListener, is added to groupInfo's members array, memberIdList and memberList; then
 * groupInfo is posted and the grid refreshed.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class InviteMembersCallback
    implements ResponseCallback
{

    @Override
    public void onResult(JSONObject result, int errCode, String errMsg)
    {
        // Closes the loading page that InviteMembersListener showed, on both outcomes.
        LoadingPage.dismiss(listener.page.y());
        if (errCode == 0)
        {
            JSONArray membersArray = listener.page.groupInfo.optJSONArray("members");
            for (Iterator iterator = selectedContacts.iterator(); iterator.hasNext();)
            {
                JSONObject member = (JSONObject)iterator.next();
                membersArray.put(member);
                listener.page.memberIdList.add(Integer.valueOf(member.optInt("uid")));
                // Inserting at size()-1 keeps the add-member placeholder last: adding C to [A, B,
                // +] gives [A, B, C, +].
                listener.page.memberList.add(listener.page.memberList.size() - 1, member);
            }

            // Posted once after the loop, so it holds all the new members.
            ApiEndpoints.post(ApiEndpoints.groupInfo, listener.page.groupInfo, new Object[] {
                Integer.valueOf(listener.page.groupId), Integer.valueOf(listener.page.selfInfo.uid)
            });
            listener.page.memberAdapter.notifyDataSetChanged();
        } else
        {
            ToastUtil.show(errMsg);
        }
    }

    final InviteMembersListener listener;
    final List selectedContacts;

    InviteMembersCallback(InviteMembersListener listener, List list)
    {
        this.listener = listener;
        selectedContacts = list;
    }
}
