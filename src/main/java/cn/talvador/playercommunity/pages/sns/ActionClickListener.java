package cn.talvador.playercommunity.pages.sns;

import android.view.View;

/**
 * The tag holds an Integer position, passed on to the page's share action.
 */
class ActionClickListener implements View.OnClickListener {
    final SnsHotTopicPage page;

    ActionClickListener(SnsHotTopicPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.shareLink((Integer) v.getTag());
    }
}
