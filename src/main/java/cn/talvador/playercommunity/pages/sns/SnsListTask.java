package cn.talvador.playercommunity.pages.sns;

import java.util.List;

/**
 * Hands a list loaded by a LoadStatusesTask to that task's callback, which must be non-null.
 */
class SnsListTask implements Runnable {
    final List list;
    final LoadStatusesTask task;

    SnsListTask(LoadStatusesTask loadstatusestask, List list) {
        this.task = loadstatusestask;
        this.list = list;
    }

    @Override
    public void run() {
        this.task.callback.onValue(this.list);
    }
}
