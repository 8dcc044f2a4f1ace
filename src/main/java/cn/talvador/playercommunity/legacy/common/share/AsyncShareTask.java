/*
 * Base for share tasks whose work runs off the calling thread: once ShareTask.execute has passed
 * both checks, runShare hands the task to TaskExecutor, which later calls doShare through
 * AsyncShareRunnable.
 */
package cn.talvador.playercommunity.legacy.common.share;

import android.app.Activity;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

abstract class AsyncShareTask extends ShareTask
{
    public AsyncShareTask(Activity activity)
    {
        super(activity);
    }

    @Override
    protected final void runShare()
    {
        // Marked final so every subclass routes through the executor; subclasses put their work in
        // doShare instead.
        TaskExecutor.execute(new AsyncShareRunnable(this));
    }

    protected abstract void doShare();
}
