/*
 * Inserts the thumb-up locally only when it has no row id yet, so a thumb-up that is already
 * stored is not saved a second time, then schedules the UI-thread notification ahead of the server
 * post.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

/**
 * Saves a thumb-up under SNSBizManager.lock, then hands it to the listener and to
 * SNSBizManager.postThumbUp.
 */
final class ThumbUpSaveTask implements Runnable
{
    final SNSThumbUp thumbUp;
    final SNSBizManager.OnSnsActionListener listener;

    ThumbUpSaveTask(SNSThumbUp _thumbup, SNSBizManager.OnSnsActionListener _listener)
    {
        thumbUp = _thumbup;
        listener = _listener;
    }

    @Override
    public void run()
    {
        // The shared lock is held across the id check, the save and the postThumbUp call, so other
        // code locking on SNSBizManager.lock cannot interleave with them.
        synchronized (SNSBizManager.lock)
        {
            if (thumbUp.getId() == null)
            {
                thumbUp.save();
            }
            if (listener != null)
            {
                TaskExecutor.runOnUiThread(new ThumbUpFinishNotifier(this));
            }
            SNSBizManager.postThumbUp(thumbUp);
        }
    }
}
