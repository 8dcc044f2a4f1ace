package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.pojo.SNSComment;

/**
 * Removes the local comment row first, then passes it to SNSBizManager.deleteComment.
 */
final class CommentDeleteTask implements Runnable
{

    final SNSComment comment;

    CommentDeleteTask(SNSComment snscomment)
    {
        comment = snscomment;
    }

    @Override
    public void run()
    {
        comment.delete();
        SNSBizManager.deleteComment(comment);
    }
}
