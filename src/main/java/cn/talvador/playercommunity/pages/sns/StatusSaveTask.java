/*
 * Saves a status locally if it has no id, then publishes it through SNSBizManager while holding
 * SNSBizManager.lock.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.pojo.SNSStatus;

final class StatusSaveTask implements Runnable {
    final SNSStatus status;
    final boolean sync;
    final SNSBizManager.OnSnsActionListener listener;

    StatusSaveTask(SNSStatus newStatus, boolean isSync, SNSBizManager.OnSnsActionListener actionListener) {
        this.status = newStatus;
        this.sync = isSync;
        this.listener = actionListener;
    }

    @Override
    public void run() {
        synchronized (SNSBizManager.lock) {
            if (status.getId() == null) {
                status.save();
            }
            // With sync, the listener is queued for the UI thread right after the local save and
            // publishStatus gets no listener; without sync, the listener goes to publishStatus
            // instead.
            if (sync) {
                if (listener != null) {
                    TaskExecutor.runOnUiThread(new StatusSaveCallbackTask(this));
                }
                SNSBizManager.publishStatus(status, null);
            } else {
                SNSBizManager.publishStatus(status, listener);
            }
        }
    }
}
