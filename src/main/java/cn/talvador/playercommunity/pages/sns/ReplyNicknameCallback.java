package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.SNSComment;

import org.json.JSONObject;

/**
 * Fills in a new comment's reply-to nickname in memory only.
 */
class ReplyNicknameCallback implements ResultCallback {
    final StatusUpdateHandler outer;
    final SNSComment comment;

    ReplyNicknameCallback(StatusUpdateHandler statusupdatehandler, SNSComment snscomment) {
        outer = statusupdatehandler;
        comment = snscomment;
    }

    @Override
    public void onResult(Object obj, boolean flag, int i, int j, String s) {
        updateReplyNickname((JSONObject)obj, flag, i, j, s);
    }

    public void updateReplyNickname(JSONObject jsonobject, boolean flag, int i, int j, String s) {
        // Only j == 0 with a non-null result applies, and nothing is saved here.
        if (j == 0 && jsonobject != null) {
            comment.replyToNickname = jsonobject.optString("nickname");
        }
    }
}
