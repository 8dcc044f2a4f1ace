/*
 * Saves the text and image snapshot as a draft on a worker thread when a submission fails after
 * o() has run, because o() skipped its save while uploading.
 */
package cn.talvador.playercommunity.pages.common;

import java.util.List;

class SaveDraftRetryTask implements Runnable {
    final SubmitResultTask task;
    final String content;
    final List images;

    SaveDraftRetryTask(SubmitResultTask task, String content, List images) {
        this.task = task;
        this.content = content;
        this.images = images;
    }

    @Override
    public void run() {
        task.callback.page.saveDraft(content, images);
    }
}
