/*
 * Posted to the UI thread by ShareTask.notifyCancel to call the task listener's onCancel there.
 */
package cn.talvador.playercommunity.legacy.common.share;

class NotifyCancelRunnable implements Runnable
{
    final ShareTask task;

    NotifyCancelRunnable(ShareTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.listener.onCancel();
    }
}
