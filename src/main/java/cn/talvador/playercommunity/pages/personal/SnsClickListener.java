/*
 * Opens a page from the status row. If the shown user is the current user, it opens
 * MySnsStatusPage. Otherwise it opens MySnsPostsPage for targetUid.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;

import cn.talvador.playercommunity.pages.sns.MySnsPostsPage;
import cn.talvador.playercommunity.pages.sns.MySnsStatusPage;

class SnsClickListener implements View.OnClickListener {
    final BasicInfoViews holder;

    SnsClickListener(BasicInfoViews basicInfoViews) {
        this.holder = basicInfoViews;
    }

    @Override
    public void onClick(View view) {
        // The check compares targetUid with currentUser.uid when the click happens, not when the
        // listener is created.
        if (this.holder.page.targetUid == this.holder.page.currentUser.uid) {
            new MySnsStatusPage(this.holder.page.y()).a(null, true);
        } else {
            new MySnsPostsPage(this.holder.page.y()).setUid(this.holder.page.targetUid).a(null, true);
        }
    }
}
