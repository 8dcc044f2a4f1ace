/*
 * Passes the Integer tag of the clicked view to ExpStatusListPage.openUserProfile; a non-Integer
 * tag fails the cast.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class ExpStatusReplyClickListener implements View.OnClickListener {
    final ExpStatusListPage page;

    ExpStatusReplyClickListener(ExpStatusListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        this.page.openUserProfile((Integer) v.getTag());
    }
}
