/*
 * Handles the server's reply to deleting a status: a zero code hands a StatusDeleteFinishRunnable
 * to TaskExecutor to remove the local row, and any other code only toasts a fixed prefix plus the
 * server's message.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.pojo.SNSStatus;

import org.json.JSONObject;

final class StatusDeleteCallback
    implements ResponseCallback
{

    final SNSStatus status;

    StatusDeleteCallback(SNSStatus target)
    {
        status = target;
    }

    @Override
    public void onResult(JSONObject result, int errorCode, String errorMsg)
    {
        if (errorCode == 0)
        {
            TaskExecutor.execute(new StatusDeleteFinishRunnable(this));
            return;
        } else
        {
            // On failure the local status row is left untouched.
            ToastUtil.show((new StringBuilder()).append("\u5220\u9664\u52A8\u6001\u5931\u8D25: ").append(errorMsg).toString());
            return;
        }
    }
}
