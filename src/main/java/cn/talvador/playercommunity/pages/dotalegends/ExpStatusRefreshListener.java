/*
 * Pull-to-refresh for ExpStatusListPage. pageNumber is reset to 1 before requestStatuses runs, and
 * the animation-end callback does nothing.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class ExpStatusRefreshListener implements OverScrollListView.OnRefreshListener {
    final ExpStatusListPage page;

    ExpStatusRefreshListener(ExpStatusListPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh(Object data) {
        page.pageNumber = 1;
        page.requestStatuses();
    }

    @Override
    public void onRefreshAnimationEnd() {

    }
}
