/*
 * Posted to the UI thread by ShareTask.notifySuccess to call the task listener's onSuccess there.
 */
package cn.talvador.playercommunity.legacy.common.share;

class NotifySuccessRunnable implements Runnable
{
    final ShareTask task;

    NotifySuccessRunnable(ShareTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.listener.onSuccess();
    }
}
