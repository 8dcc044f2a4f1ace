/*
 * Ties the list's pull-to-refresh gesture to PersonalGroupListPage.loadGroupList, so a pull
 * refetches the groups through GroupListCallback; the animation-end hook needs no work.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView.OnRefreshListener;

class GroupListRefreshListener implements OnRefreshListener {

    final PersonalGroupListPage page;

    GroupListRefreshListener(PersonalGroupListPage talvadorPersonalGroupListPage) {
        page = talvadorPersonalGroupListPage;
    }

    @Override
    public void onRefresh(Object pageData) {
        page.loadGroupList();
    }

    @Override
    public void onRefreshAnimationEnd() {
    }
}
