/*
 * Load-more listener for the order history: reaching the end calls loadIndentList(false, false),
 * which keeps existing rows, sends the current page number and shows no loading page.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class IndentListLoadMoreListener implements OverScrollListView.OnLoadMoreListener {
    final IndentListPage page;

    IndentListLoadMoreListener(IndentListPage indentListPage) {
        this.page = indentListPage;
    }

    @Override
    public void onLoadMore() {
        this.page.loadIndentList(false, false);
    }
}
