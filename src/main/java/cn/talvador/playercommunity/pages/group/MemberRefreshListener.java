package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class MemberRefreshListener implements OverScrollListView.OnRefreshListener {
  final GroupMemberPage page;

  MemberRefreshListener(GroupMemberPage page) {
    this.page = page;
  }

  @Override
  public void onRefresh(Object param) {
    // groupId 0 means no group was passed to d(Object), so a refresh sends no request.
    if (page.groupId != 0) {
      page.loadMembers(true);
    }
  }

  @Override
  public void onRefreshAnimationEnd() {
  }
}
