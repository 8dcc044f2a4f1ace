/*
 * Opens the detail of the status whose index is stored as an Integer tag on the clicked view.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class TopicStatusFirstClickListener implements View.OnClickListener {
    final TopicStatusListPage page;

    TopicStatusFirstClickListener(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a non-null Integer, or the cast or unboxing throws.
        int i = ((Integer) view.getTag()).intValue();
        page.openStatusDetail(i);
    }
}
