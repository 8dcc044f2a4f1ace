/*
 * Passes the Integer tag of the clicked view to ExpStatusListPage.openImageViewer; a non-Integer
 * tag fails the cast.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class ExpStatusShareClickListener implements View.OnClickListener {
    final ExpStatusListPage page;

    ExpStatusShareClickListener(ExpStatusListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        this.page.openImageViewer((Integer) v.getTag());
    }
}
