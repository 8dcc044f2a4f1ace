/*
 * Relays the list's load-more event to DotaLegendsGiftBagPage.loadGiftList, which requests
 * whatever page getCurrentPage returns at that moment.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class GiftListLoadMoreListener implements OverScrollListView.OnLoadMoreListener {
    final DotaLegendsGiftBagPage page;

    GiftListLoadMoreListener(DotaLegendsGiftBagPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() { //加载更多时执行
        page.loadGiftList();
    }
}
