/*
 * Runs on the UI thread to call shareToQQ with the task's Activity, the prepared Bundle and the
 * task's QqListener, so the SDK reports back through that listener.
 */
package cn.talvador.playercommunity.legacy.common.share;

import android.os.Bundle;

class QqShareRunnable implements Runnable
{
    final QqShareTask task;
    final Bundle bundle;

    QqShareRunnable(QqShareTask task, Bundle bundle)
    {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public void run()
    {
        this.task.tencentApi.shareToQQ(this.task.activity2, this.bundle, this.task.listener2);
    }
}
