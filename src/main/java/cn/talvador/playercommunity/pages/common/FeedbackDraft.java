/*
 * Holds the draft text and image items read back by FeedbackPage.readDraft; either may stay null.
 */
package cn.talvador.playercommunity.pages.common;

import java.util.List;

class FeedbackDraft {
    public String content;
    public List images;
    final FeedbackPage page;
    FeedbackDraft(FeedbackPage page) {
        this.page = page;
    }
}
