/*
 * Runs on the UI thread to call shareToQzone with the task's Activity, the Qzone Bundle and
 * listener2, so the SDK's outcome reaches the task's QqListener.
 */
package cn.talvador.playercommunity.legacy.common.share;

import android.os.Bundle;

class QzoneShareRunnable implements Runnable
{
    final QqShareTask task;
    final Bundle bundle;

    QzoneShareRunnable(QqShareTask task, Bundle bundle)
    {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public void run()
    {
        this.task.tencentApi.shareToQzone(this.task.activity2, this.bundle, this.task.listener2);
    }
}
