/*
 * Posted to the UI thread by ThumbUpSaveTask to hand its thumb-up to the task's non-null listener.
 */
package cn.talvador.playercommunity.pages.sns;

class ThumbUpFinishNotifier implements Runnable
{
    final ThumbUpSaveTask parent;

    ThumbUpFinishNotifier(ThumbUpSaveTask _parent)
    {
        parent = _parent;
    }

    @Override
    public void run()
    {
        parent.listener.onActionFinished(parent.thumbUp);
    }
}
