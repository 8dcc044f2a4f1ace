package cn.talvador.playercommunity.pages.sns;

import android.view.View;

/**
 * The tag holds an Integer position, whose author the page opens.
 */
class ActionClickListener implements View.OnClickListener {
    final SnsHotTopicPage page;

    ActionClickListener(SnsHotTopicPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openUserPage((Integer) v.getTag());
    }
}
