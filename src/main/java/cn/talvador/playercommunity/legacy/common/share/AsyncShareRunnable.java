/*
 * Runnable that carries an AsyncShareTask onto the executor and calls its doShare there when run.
 */
package cn.talvador.playercommunity.legacy.common.share;

class AsyncShareRunnable implements Runnable
{
    final AsyncShareTask task;

    AsyncShareRunnable(AsyncShareTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.doShare();
    }
}
