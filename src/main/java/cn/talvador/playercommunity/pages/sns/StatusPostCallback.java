/*
 * Applies the server's reply to a newly posted status and then notifies the listener. Success with
 * a body stores the returned status_id and saves the row; failure only toasts and leaves the local
 * status in place. If a listener was given, it is called on the UI thread in both cases.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.pojo.SNSStatus;

import org.json.JSONObject;

final class StatusPostCallback
    implements ResponseCallback
{
    final SNSStatus status;
    final SNSBizManager.OnSnsActionListener listener;

    StatusPostCallback(SNSStatus newStatus, SNSBizManager.OnSnsActionListener actionListener)
    {
        status = newStatus;
        listener = actionListener;
    }

    @Override
    public void onResult(JSONObject result, int errorCode, String errorMsg)
    {
        if (errorCode == 0 && result != null)
        {
            // optLong yields 0 for an absent status_id, and 0 is saved as -1 instead.
            long statusId = result.optLong("status_id");
            if (statusId == 0L)
            {
                statusId = -1L;
                Logger.debug("\u53D1\u5E03\u52A8\u6001\u6210\u529F\u4F46 status_id = 0");
            }
            status.statusId = statusId;
            status.save();
        } else
        {
            ToastUtil.show((new StringBuilder()).append("\u53D1\u5E03\u52A8\u6001\u5931\u8D25: ").append(errorMsg).toString());
        }
        if (listener != null)
        {
            TaskExecutor.runOnUiThread(new StatusPostFinishNotifier(this));
        }
    }
}
