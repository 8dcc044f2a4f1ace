/*
 * Reads the saved draft off the UI thread, then posts DraftApplyTask so the views are touched only
 * on the UI thread.
 */
package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

class LoadDraftTask implements Runnable {
    final FeedbackPage page;
    LoadDraftTask(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        final FeedbackDraft draft = page.readDraft();
        TaskExecutor.runOnUiThread(new DraftApplyTask(this, draft));
    }
}
