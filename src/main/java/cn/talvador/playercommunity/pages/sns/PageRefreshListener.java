/*
 * On pull-to-refresh, records the refresh time and starts an update poll for the page's user. It
 * also requests a fresh location, which LocateFinishedListener applies to the page.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class PageRefreshListener implements OverScrollListView.OnRefreshListener {
    final SnsFriendStatusPage page;
    PageRefreshListener(SnsFriendStatusPage snsFriendStatusPage) {
        page = snsFriendStatusPage;
    }

    @Override
    public void onRefresh(Object obj) {
        page.lastRefreshTime = System.currentTimeMillis();
        // The second argument is true only when the refresh passes a null object.
        SNSBizManager.pollUpdates(page.userInfo.uid, obj == null);
        LocationUtils.requestLocation(page.y(), new LocateFinishedListener(this));
    }

    @Override
    public void onRefreshAnimationEnd() {
    }

}
