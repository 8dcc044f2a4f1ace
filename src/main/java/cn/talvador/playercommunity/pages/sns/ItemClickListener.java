/*
 * Opens the status detail for the row whose Integer position is the clicked view's tag.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SnsHotTopicPage page;

    ItemClickListener(SnsHotTopicPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openStatusDetail((Integer) v.getTag());
    }
}
