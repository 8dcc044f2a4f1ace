/*
 * Sends clicks on a status's action view to TopicStatusListPage.showCommentOrThumbUp, passing the
 * clicked view itself.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class TopicStatusActionClickListener implements View.OnClickListener {
    final TopicStatusListPage page;

    TopicStatusActionClickListener(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public void onClick(View view) {
        page.showCommentOrThumbUp(view);
    }
}
