/*
 * Confirm handler of the delete-member dialog. On confirm it posts the group id, own uid and the
 * target member's uid to the deleteMember endpoint, and DeleteMemberCallback2 handles the reply;
 * cancel does nothing.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.QuestionAlertPage.OnButtonClickListener;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteMemberConfirmListener2
    implements OnButtonClickListener
{

    @Override
    public void onConfirmed()
    {
        try
        {
            // The loading page shown here is dismissed in DeleteMemberCallback2.
            LoadingPage.show(page.y());
            JSONObject params = new JSONObject();
            params.put("group_id", page.groupId);
            params.put("uid", page.selfInfo.uid);
            params.put("target_id", memberInfo.optInt("uid"));
            // Always sent as 0 from this dialog.
            params.put("add_to_black_list", 0);
            ApiClient.sendRequest("/whmp/group.deleteMember", params.toString(), new DeleteMemberCallback2(this));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCanceled()
    {
    }

    final GroupInfoPage page;
    final JSONObject memberInfo;

    DeleteMemberConfirmListener2(GroupInfoPage page, JSONObject member)
    {
        this.page = page;
        memberInfo = member;
    }
}
