package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

/**
 * Callbacks from CommentOrThumbUpPage. replyComment is null when the status itself is commented
 * on.
 */
public interface CommentOrThumbUpPage$OnCommentOrThumbUpListener {
    void onComment(SNSStatus status, SNSComment replyComment);
    void onThumbUp(SNSStatus status, SNSThumbUp myThumbUp);
    void onUnThumbUp(SNSStatus status, SNSThumbUp myThumbUp);
}
