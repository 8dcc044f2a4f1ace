/*
 * A click on the attached view asks the hot-topic page to show its comment menu for the clicked
 * view.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class HotTopicPageClickListener implements View.OnClickListener {
    final SnsHotTopicPage page;

    HotTopicPageClickListener(SnsHotTopicPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.showCommentMenu(v);
    }
}
