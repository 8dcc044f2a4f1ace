/*
 * Reads conversation messages of type 2 off the UI thread and posts them to the UI thread through
 * ShareListUpdater, because the page's list and adapter are updated there.
 */
package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import java.util.List;

class ShareListLoader implements Runnable {

  final ShareFriendsPage page;

  ShareListLoader(ShareFriendsPage page) {
    this.page = page;
  }

  @Override
  public void run() {
    List list = ConversationMessageDao.getByType(2);
    TaskExecutor.runOnUiThread(new ShareListUpdater(this, list));
  }
}
