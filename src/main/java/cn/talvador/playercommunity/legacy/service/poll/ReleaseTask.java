/*
 * Timer callback that forces WakeLockManager to drop every hold on both of its locks.
 */
package cn.talvador.playercommunity.legacy.service.poll;

final class ReleaseTask
    implements Runnable
{

    ReleaseTask()
    {
    }

    public void run()
    {
        WakeLockManager.releaseLocks(true);
    }
}
