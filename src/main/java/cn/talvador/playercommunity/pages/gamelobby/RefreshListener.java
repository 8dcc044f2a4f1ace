/*
 * Pull-to-refresh reloads the whole role page with the refresh flag set, so RoleInfoCallback
 * passes its longer delay; the end of the animation is ignored.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class RefreshListener implements OverScrollListView.OnRefreshListener {

    final RoleInfoPage page;

    RefreshListener(RoleInfoPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh(Object sender) {
        RoleInfoPage.callLoadRoleInfo(page, true, false);
    }

    @Override
    public void onRefreshAnimationEnd() {

    }

}
