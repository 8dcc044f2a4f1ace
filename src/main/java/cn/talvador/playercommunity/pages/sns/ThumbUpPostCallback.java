/*
 * Applies the server's reply to posting a thumb-up: success with a body stores the returned
 * favor_id as thumbUpId and saves the row; failure toasts the server message and, unless the code
 * is 500 to 600 inclusive, deletes the local thumb-up and posts a delete event on the EventBus.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import org.json.JSONObject;

final class ThumbUpPostCallback
    implements ResponseCallback
{

    final SNSThumbUp thumbUp;

    ThumbUpPostCallback(SNSThumbUp newThumbUp)
    {
        thumbUp = newThumbUp;
    }

    @Override
    public void onResult(JSONObject result, int errorCode, String errorMsg)
    {
        if (errorCode == 0 && result != null)
        {
            // An absent favor_id reads as 0 and is stored as -1; for example, code 0 with an empty
            // object saves thumbUpId -1.
            long favorId = result.optLong("favor_id");
            if (favorId == 0L)
            {
                favorId = -1L;
                Logger.debug("\u70B9\u8D5E\u6210\u529F\u4F46 id = 0");
            }
            thumbUp.thumbUpId = favorId;
            thumbUp.save();
        } else
        {
            ToastUtil.show((new StringBuilder()).append("\u70B9\u8D5E\u5931\u8D25: ").append(errorMsg).toString());
            // codes from 500 to 600 keep the local thumb-up
            if (errorCode < 500 || errorCode > 600) {
                thumbUp.delete();
                EventBus.getInstance().post(EventType.TALVADOR_SNS_DELETE_THUMBUP, null);
            }
        }
    }
}
