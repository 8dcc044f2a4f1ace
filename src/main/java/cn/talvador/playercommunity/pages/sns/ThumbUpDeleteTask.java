package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.pojo.SNSThumbUp;

/**
 * Removes the local thumb-up row first, then passes it to SNSBizManager.undoThumbUp.
 */
final class ThumbUpDeleteTask implements Runnable
{

    final SNSThumbUp thumbUp;

    ThumbUpDeleteTask(SNSThumbUp _thumbup)
    {
        thumbUp = _thumbup;
    }

    @Override
    public void run()
    {
        thumbUp.delete();
        SNSBizManager.undoThumbUp(thumbUp);
    }
}
