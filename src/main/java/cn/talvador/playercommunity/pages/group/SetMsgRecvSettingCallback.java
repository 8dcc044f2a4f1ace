/*
 * Applies a message-receive change after the server reply. On success it writes the new value into
 * groupInfo and the checkbox, posts groupInfo, prefetches the basic group info, and queues
 * RecentListRefresher when a conversation row exists.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class SetMsgRecvSettingCallback
    implements ResponseCallback
{

    @Override
    public void onResult(JSONObject result, int errCode, String errMsg)
    {
        if (errCode == 0)
        {
            try
            {
                page.groupInfo.put("msg_recv_setting", msgRecvSetting);
                // For example, a checked box sent 0, so success leaves it unchecked.
                page.msgRecvCheckBox.setChecked(msgRecvSetting == 1);
                ApiEndpoints.post(ApiEndpoints.groupInfo, page.groupInfo, new Object[] {
                    Integer.valueOf(page.groupId), Integer.valueOf(page.selfInfo.uid)
                });
                ApiEndpoints.prefetch(ApiEndpoints.groupBasicInfo,
                    Integer.valueOf(page.groupId), Integer.valueOf(page.selfInfo.uid));
                // RecentListRefresher writes to this row, so it is only queued when the row
                // exists.
                if (page.conversationMessage != null)
                    TaskExecutor.execute(new RecentListRefresher(this));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            ToastUtil.show(errMsg);
        }
        // Runs after both branches, closing the loading page from toggleMsgRecvSetting.
        LoadingPage.dismiss(page.y());
    }

    final GroupInfoPage page;
    final int msgRecvSetting;

    SetMsgRecvSettingCallback(GroupInfoPage page, int msgRecvSetting)
    {
        this.page = page;
        this.msgRecvSetting = msgRecvSetting;
    }
}
