/*
 * Calls TopicStatusListPage.previewImage with the status index taken from the clicked view's
 * Integer tag.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class TopicStatusTagClickListener implements View.OnClickListener {
    final TopicStatusListPage page;

    TopicStatusTagClickListener(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public void onClick(View view) {
        int i = ((Integer) view.getTag()).intValue();
        page.previewImage(i);
    }
}
