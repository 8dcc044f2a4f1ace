/*
 * Handles pull-to-refresh on the gift list by restarting at page 1. GiftListCallback then clears
 * giftList before adding the fresh results.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class GiftRefreshListener
    implements OverScrollListView.OnRefreshListener {

    @Override
    public void onRefresh(Object obj) {
        page.setCurrentPage(1);
        page.loadGiftList();
    }

    @Override
    public void onRefreshAnimationEnd() {
    }

    final PersonalGiftPage page;

    GiftRefreshListener(PersonalGiftPage personalgiftpage) {
        page = personalgiftpage;
    }
}
