/*
 * Feeds the list's pull-to-refresh into the record page, reloading from the start without the
 * overlay; the animation-end callback does nothing.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class TeamRecordRefreshListener implements OverScrollListView.OnRefreshListener {
  final TeamRecordPage page;

  TeamRecordRefreshListener(TeamRecordPage page) {
    this.page = page;
  }

  @Override
  public void onRefreshAnimationEnd() {

  }

  @Override
  public void onRefresh(Object args) {
    page.loadRecords(true, false);
  }
}
