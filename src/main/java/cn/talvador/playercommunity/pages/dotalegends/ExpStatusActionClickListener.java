/*
 * Forwards taps on a status item's action view to ExpStatusListPage.showCommentPopup, passing the
 * tapped view.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class ExpStatusActionClickListener implements View.OnClickListener {
    final ExpStatusListPage page;

    ExpStatusActionClickListener(ExpStatusListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.showCommentPopup(view);
    }
}
