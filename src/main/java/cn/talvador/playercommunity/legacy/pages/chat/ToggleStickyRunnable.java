/*
 * Flips the sticky flag on a ChatInfoPage's conversation, saves it through ConversationMessageDao,
 * and then posts a refresh of the main recent-message list.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class ToggleStickyRunnable implements Runnable {
  
  final ChatInfoPage page;
  
  ToggleStickyRunnable(ChatInfoPage page) {
    this.page = page;
  }
  
  @Override
  public void run() {
    page.message.isSticky = !page.message.isSticky;
    // The flag is flipped before saving, so the saved record holds the new value.
    ConversationMessageDao.setSticky(page.message);
    EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
  }
}
