/*
 * Passes the Integer tag of the clicked view, together with the position fixed at construction, to
 * ExpStatusListPage.openPhotos, so each listener carries its own second index.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class ExpStatusPositionClickListener implements View.OnClickListener {
    final int position;

    final ExpStatusListPage page;

    ExpStatusPositionClickListener(ExpStatusListPage page, int i) {
        this.page = page;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.page.openPhotos((Integer) v.getTag(), this.position);
    }
}
