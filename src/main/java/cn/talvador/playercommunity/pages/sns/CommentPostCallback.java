/*
 * Applies the server's reply to a newly posted comment: on success the returned comment_id is
 * saved on the local row; on failure a toast shows the server message and, unless the code is 500
 * to 600 inclusive, the local comment is deleted and an event announces it.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.pojo.SNSComment;

import org.json.JSONObject;

final class CommentPostCallback
    implements ResponseCallback
{

    final SNSComment comment;

    CommentPostCallback(SNSComment newComment)
    {
        comment = newComment;
    }

    @Override
    public void onResult(JSONObject result, int errorCode, String errorMsg)
    {
        // A zero code with a null body takes the failure branch, so the comment may be deleted.
        if (errorCode == 0 && result != null)
        {
            // optLong returns 0 when comment_id is absent, and 0 is rewritten to -1 before saving;
            // for example, code 0 with an empty object stores commentId -1.
            long commentId = result.optLong("comment_id");
            if (commentId == 0L)
            {
                commentId = -1L;
                Logger.debug("\u53D1\u5E03\u8BC4\u8BBA\u6210\u529F\u4F46 comment_id = 0");
            }
            comment.commentId = commentId;
            comment.save();
            return;
        } else
        {
            ToastUtil.show((new StringBuilder()).append("\u53D1\u5E03\u8BC4\u8BBA\u5931\u8D25: ").append(errorMsg).toString());
            // codes from 500 to 600 keep the local comment
            if (errorCode < 500 || errorCode > 600) {
                comment.delete();
                EventBus.getInstance().post(EventType.TALVADOR_SNS_DELETE_COMMENT, null);
            }
            return;
        }
    }
}
