/*
 * Pull-to-refresh for the gift list. Resetting the page to 1 first makes GiftListResponseHandler
 * clear giftList and rebind the header when the reply arrives.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class GiftListRefreshListener implements OverScrollListView.OnRefreshListener {
    final DotaLegendsGiftBagPage page;

    GiftListRefreshListener(DotaLegendsGiftBagPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh(Object data) { //刷新时执行
        page.setCurrentPage(1);
        page.loadGiftList();
    }

    @Override
    public void onRefreshAnimationEnd() {

    }
}
