/*
 * Runs uploadFeedback on a worker thread, so the image uploads and request setup stay off the UI
 * thread.
 */
package cn.talvador.playercommunity.pages.common;

import java.util.List;

class SubmitTask implements Runnable {
    final FeedbackPage page;
    final String content;
    final List images;

    SubmitTask(FeedbackPage page, String content, List images) {
        this.page = page;
        this.content = content;
        this.images = images;
    }

    @Override
    public void run() {
        page.uploadFeedback(content, images);
    }
}
