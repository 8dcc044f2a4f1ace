package cn.talvador.playercommunity.pages.common;

import java.util.List;

/**
 * Worker-thread draft save from o(), using a snapshot of the text and images.
 */
class SaveDraftTask implements Runnable {
    final FeedbackPage page;
    final String content;
    final List images;

    SaveDraftTask(FeedbackPage page, String content, List images) {
        this.page = page;
        this.content = content;
        this.images = images;
    }

    @Override
    public void run() {
        page.saveDraft(content, images);
    }
}
