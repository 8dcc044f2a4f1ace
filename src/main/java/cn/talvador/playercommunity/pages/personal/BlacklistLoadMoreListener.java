/*
 * Forwards the list's load-more request to the page, which sends a blacklist request for its
 * current page number.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class BlacklistLoadMoreListener
    implements OverScrollListView.OnLoadMoreListener {

    BlacklistLoadMoreListener(BlacklistPage blacklistpage) {
        page = blacklistpage;
    }

    @Override
    public void onLoadMore() {
        page.loadBlacklist();
    }

    final BlacklistPage page;
}
