/*
 * Bridges the list's load-more gesture to the record page, requesting the current page without
 * clearing records or showing the overlay.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class TeamRecordLoadMoreListener implements OverScrollListView.OnLoadMoreListener {
  final TeamRecordPage page;

  TeamRecordLoadMoreListener(TeamRecordPage page) {
    this.page = page;
  }

  @Override
  public void onLoadMore() {
    page.loadRecords(false, false);
  }
}
