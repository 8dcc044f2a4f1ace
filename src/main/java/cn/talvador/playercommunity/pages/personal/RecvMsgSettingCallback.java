/*
 * Finishes a receive-message setting change on the public account page. On success it records
 * recvSetting in accountInfo as msg_recv_setting and syncs the checkbox. It then posts the updated
 * accountInfo, prefetches basic info and, when a conversation exists, queues
 * RecvMsgSaveAfterRunnable. On failure it shows a toast with the server message appended. The
 * loading page is dismissed in both cases.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class RecvMsgSettingCallback implements ResponseCallback {

    final PublicAccountInfoPage page;
    /**
     * Only a value of 1 leaves the checkbox checked; any other value unchecks it.
     */
    final int recvSetting;

    RecvMsgSettingCallback(PublicAccountInfoPage publicaccountinfopage, int i) {
        page = publicaccountinfopage;
        recvSetting = i;
    }

    @Override
    public void onResult(JSONObject jsonobject, int i, String s) {
        if (i == 0) {
            try {
                page.accountInfo.put("msg_recv_setting", recvSetting);
                // The box is set before the runnable is queued because RecvMsgSaveAfterRunnable
                // reads the checkbox, not recvSetting.
                page.receiveMsgCheckBox.setChecked(recvSetting == 1);
                // Posts the updated info under the account and user ids. paBasicInfo is
                // prefetched with the same ids.
                ApiEndpoints.post(ApiEndpoints.pubAccountDetail, page.accountInfo, new Object[] {
                    Integer.valueOf(page.paId), Integer.valueOf(page.userInfo.uid)
                });
                ApiEndpoints.prefetch(ApiEndpoints.paBasicInfo, new Object[] {
                    Integer.valueOf(page.paId), Integer.valueOf(page.userInfo.uid)
                });
                if (page.conversation != null) {
                    TaskExecutor.execute(new RecvMsgSaveAfterRunnable(this));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            ToastUtil.show((new StringBuilder()).append("\u8BBE\u7F6E\u5931\u8D25").append(s).toString());
        }
        LoadingPage.dismiss(page.y());
    }
}
