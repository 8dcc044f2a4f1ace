/*
 * Pull-to-refresh on the notice list reloads the notices from the local store through
 * refreshNotices; no request is sent, and the animation-end hook does nothing.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView.OnRefreshListener;

class GroupNoticeRefreshListener implements OnRefreshListener{
    final GroupNoticePage page;

    GroupNoticeRefreshListener(GroupNoticePage groupNoticePage){
        page = groupNoticePage;
    }

    @Override
    public void onRefreshAnimationEnd() {
    }

    @Override
    public void onRefresh(Object pageData) {
        page.refreshNotices();
    }
}
