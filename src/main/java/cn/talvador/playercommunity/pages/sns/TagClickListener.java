/*
 * Opens the group page for the Integer stored as the clicked view's tag; a tag of another type
 * fails the cast.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final SnsHotTopicPage page;

    TagClickListener(SnsHotTopicPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openGroupPage((Integer) v.getTag());
    }
}
