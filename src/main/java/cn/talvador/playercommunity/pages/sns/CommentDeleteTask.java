package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.pojo.SNSComment;

/**
 * Removes the local comment row first, then passes it to SNSBizManager.access$1400.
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
        SNSBizManager.access$1400(comment);
    }
}
