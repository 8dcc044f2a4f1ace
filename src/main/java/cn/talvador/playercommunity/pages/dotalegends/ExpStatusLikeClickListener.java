/*
 * Passes the Integer tag of the clicked view to ExpStatusListPage.openShareLink; a non-Integer tag
 * fails the cast.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class ExpStatusLikeClickListener implements View.OnClickListener {
    final ExpStatusListPage page;

    ExpStatusLikeClickListener(ExpStatusListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        this.page.openShareLink((Integer) v.getTag());
    }
}
