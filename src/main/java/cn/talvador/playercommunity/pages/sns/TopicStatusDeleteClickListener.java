package cn.talvador.playercommunity.pages.sns;

import android.view.View;

/**
 * Passes the status index from the view's Integer tag to openUserProfile.
 */
class TopicStatusDeleteClickListener implements View.OnClickListener {
    final TopicStatusListPage page;

    TopicStatusDeleteClickListener(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public void onClick(View view) {
        page.openUserProfile(((Integer) view.getTag()).intValue());
    }
}
