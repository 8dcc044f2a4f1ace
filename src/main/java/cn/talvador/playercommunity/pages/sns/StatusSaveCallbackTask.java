/*
 * Hands the status held by a StatusSaveTask to that task's listener; StatusSaveTask posts it on
 * the UI thread.
 */
package cn.talvador.playercommunity.pages.sns;

class StatusSaveCallbackTask implements Runnable {
    final StatusSaveTask task;

    StatusSaveCallbackTask(StatusSaveTask statussavetask) {
        this.task = statussavetask;
    }

    @Override
    public void run() {
        task.listener.onActionFinished(task.status);
    }
}
