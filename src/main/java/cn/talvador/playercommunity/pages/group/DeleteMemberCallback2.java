/*
 * Handles the server reply to a member deletion started by DeleteMemberConfirmListener2, and
 * reaches the page through that listener. On success it removes the member from the page's
 * groupInfo JSON, its uid list and its display list, then refreshes the grid. On failure it shows
 * the server message.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class DeleteMemberCallback2
    implements ResponseCallback
{

    @Override
    public void onResult(JSONObject result, int errCode, String errMsg)
    {
        // Dismissed first so the loading page shown in onConfirmed closes on both outcomes.
        LoadingPage.dismiss(listener.page.y());
        if (errCode == 0)
        {
            ToastUtil.show("您已成功删除该成员");
            JsonUtils.removeFromArray(listener.page.groupInfo.optJSONArray("members"), listener.memberInfo);
            ApiEndpoints.post(ApiEndpoints.groupInfo, listener.page.groupInfo, new Object[] {
                Integer.valueOf(listener.page.groupId), Integer.valueOf(listener.page.selfInfo.uid)
            });
            // indexOf returns an int, so remove treats it as a position; a uid missing from
            // memberIdList gives -1 and is skipped.
            if (listener.page.memberIdList.indexOf(Integer.valueOf(listener.memberInfo.optInt("uid"))) != -1)
                listener.page.memberIdList.remove(listener.page.memberIdList.indexOf(Integer.valueOf(listener.memberInfo.optInt("uid"))));
            // The display list also holds the add-member placeholder, which stays in place.
            listener.page.memberList.remove(listener.memberInfo);
            listener.page.memberAdapter.notifyDataSetChanged();
        } else
        {
            ToastUtil.show(errMsg);
        }
    }

    final DeleteMemberConfirmListener2 listener;

    DeleteMemberCallback2(DeleteMemberConfirmListener2 listener)
    {
        this.listener = listener;
    }
}
