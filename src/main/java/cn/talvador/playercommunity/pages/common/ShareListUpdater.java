/*
 * Runs on the UI thread with the list that ShareListLoader read. It refills the page's friends,
 * notifies the adapter, and then shows the content.
 */
package cn.talvador.playercommunity.pages.common;

import java.util.List;

class ShareListUpdater implements Runnable {

  final ShareListLoader loader;
  final List list;

  ShareListUpdater(ShareListLoader loader, List list) {
    this.loader = loader;
    this.list = list;
  }

  @Override
  public void run() {
    // Clearing first makes a reload replace the rows rather than append duplicates.
    loader.page.friends.clear();
    loader.page.friends.addAll(list);
    loader.page.shareFriendsAdapter.notifyDataSetChanged();
    loader.page.showContent();
  }
}
