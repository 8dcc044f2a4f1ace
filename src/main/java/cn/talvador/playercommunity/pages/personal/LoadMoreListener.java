package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class LoadMoreListener implements OverScrollListView.OnLoadMoreListener {

    final MyFollowListPage page;

    LoadMoreListener(MyFollowListPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.loadFollowList();
    }
}
