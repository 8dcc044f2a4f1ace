/*
 * Applies a successful group-name change by storing the new name in groupInfo, showing it in the
 * name view and posting the updated groupInfo. On failure it shows the server message.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class UpdateGroupNameCallback
    implements ResponseCallback
{

    @Override
    public void onResult(JSONObject result, int errCode, String errMsg)
    {
        if (errCode == 0)
            try
            {
                // The name comes from the editor text kept since the request, not from the reply.
                listener.page.groupInfo.put("group_name", groupName);
                listener.page.groupNameView.setText(groupName);
                ApiEndpoints.post(ApiEndpoints.groupInfo, listener.page.groupInfo, new Object[] {
                    Integer.valueOf(listener.page.groupId), Integer.valueOf(listener.page.selfInfo.uid)
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        else
            ToastUtil.show(errMsg);
    }

    final GroupNameInputListener listener;
    final String groupName;

    UpdateGroupNameCallback(GroupNameInputListener listener, String s)
    {
        this.listener = listener;
        groupName = s;
    }
}
