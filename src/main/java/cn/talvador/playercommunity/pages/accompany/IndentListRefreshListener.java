/*
 * Pull-to-refresh listener for the order history: it calls loadIndentList(true, false), so the
 * list restarts from page 1 without showing the loading page.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class IndentListRefreshListener implements OverScrollListView.OnRefreshListener {
    final IndentListPage page;

    IndentListRefreshListener(IndentListPage indentListPage) {
        this.page = indentListPage;
    }

    @Override
    public void onRefresh(Object data) {
        this.page.loadIndentList(true, false);
    }

    @Override
    public void onRefreshAnimationEnd() {
    }
}
