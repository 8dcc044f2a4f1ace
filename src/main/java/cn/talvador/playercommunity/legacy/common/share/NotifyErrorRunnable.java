/*
 * Posted to the UI thread by ShareTask.notifyError; keeps the code and message captured at call
 * time and passes them to the listener's onError when run.
 */
package cn.talvador.playercommunity.legacy.common.share;

class NotifyErrorRunnable implements Runnable
{
    final ShareTask task;
    final int code;
    final String message;

    NotifyErrorRunnable(ShareTask task, int code, String message)
    {
        this.task = task;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run()
    {
        this.task.listener.onError(code, message);
    }
}
