/*
 * Applies a draft read off the UI thread to the feedback page on the UI thread. Text and images
 * are replaced only when the draft holds them, and the screenshot grid is rebuilt in every case.
 */
package cn.talvador.playercommunity.pages.common;

import android.text.TextUtils;

class DraftApplyTask implements Runnable {
    final LoadDraftTask task;
    final FeedbackDraft draft;
    DraftApplyTask(LoadDraftTask task, FeedbackDraft draft) {
        this.task = task;
        this.draft = draft;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(draft.content)) {
            task.page.contentEdit.setText(draft.content);
        }

        if (draft.images != null && draft.images.size() > 0) {
            task.page.selectedImages.clear();
            task.page.selectedImages.addAll(draft.images);
        }

        task.page.refreshImageGrid();
    }
}
