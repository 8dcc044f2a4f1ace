/*
 * Forwards the list's load-more request to loadGiftList, which requests the page's current page
 * number.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class GiftLoadMoreListener
    implements OverScrollListView.OnLoadMoreListener {

    @Override
    public void onLoadMore() {
        page.loadGiftList();
    }

    final PersonalGiftPage page;

    GiftLoadMoreListener(PersonalGiftPage personalgiftpage) {
        page = personalgiftpage;
    }
}
