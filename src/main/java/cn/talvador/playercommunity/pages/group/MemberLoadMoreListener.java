/*
 * Passes the list's load-more event on to GroupMemberPage.loadMembers, with false so the fetched
 * page is not treated as a refresh.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class MemberLoadMoreListener implements OverScrollListView.OnLoadMoreListener {
    final GroupMemberPage page;

    MemberLoadMoreListener(GroupMemberPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.loadMembers(false);
    }
}
