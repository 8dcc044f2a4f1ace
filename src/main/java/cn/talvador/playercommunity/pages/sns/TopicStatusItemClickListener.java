/*
 * Opens the share link of the status whose index is the clicked view's Integer tag, through
 * TopicStatusListPage.openShareLink.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class TopicStatusItemClickListener implements View.OnClickListener {
    final TopicStatusListPage page;

    TopicStatusItemClickListener(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public void onClick(View view) {
        int i = ((Integer) view.getTag()).intValue();
        page.openShareLink(i);
    }
}
