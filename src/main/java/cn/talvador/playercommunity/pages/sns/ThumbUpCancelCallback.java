/*
 * Handles the server's reply to cancelling a thumb-up: a zero code queues
 * ThumbUpCancelFinishRunnable on TaskExecutor to delete the local row, and any other code only
 * toasts the server's message.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import org.json.JSONObject;

final class ThumbUpCancelCallback
    implements ResponseCallback
{

    final SNSThumbUp thumbUp;

    ThumbUpCancelCallback(SNSThumbUp _thumbup)
    {
        thumbUp = _thumbup;
    }

    @Override
    public void onResult(JSONObject jsonobject, int i, String s)
    {
        if (i == 0)
        {
            TaskExecutor.execute(new ThumbUpCancelFinishRunnable(this));
            return;
        } else
        {
            // A refused cancellation keeps the local thumb-up row.
            ToastUtil.show((new StringBuilder()).append("\u53D6\u6D88\u70B9\u8D5E\u5931\u8D25: ").append(s).toString());
            return;
        }
    }
}
