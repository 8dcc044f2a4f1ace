/*
 * Handles the server's reply to deleting a comment: a zero result code hands a
 * CommentDeleteFinishRunnable to TaskExecutor so the local comment row is removed, and any other
 * code only shows a toast with a fixed prefix and the server's message.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.pojo.SNSComment;

import org.json.JSONObject;

final class CommentDeleteCallback
    implements ResponseCallback
{

    final SNSComment comment;

    CommentDeleteCallback(SNSComment snscomment)
    {
        comment = snscomment;
    }

    @Override
    public void onResult(JSONObject jsonobject, int i, String s)
    {
        if (i == 0)
        {
            TaskExecutor.execute(new CommentDeleteFinishRunnable(this));
            return;
        } else
        {
            // A refused deletion leaves the stored comment row in place.
            ToastUtil.show((new StringBuilder()).append("\u5220\u9664\u8BC4\u8BBA\u5931\u8D25: ").append(s).toString());
            return;
        }
    }
}
