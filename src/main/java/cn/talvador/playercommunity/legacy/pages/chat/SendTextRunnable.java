/*
 * Saves the typed input as the conversation draft in ConversationMessageDao, then posts a refresh
 * of the main recent-message list. Any exception along the way is swallowed.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.View;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class SendTextRunnable implements Runnable {
  
  final ChatPage page;
  
  SendTextRunnable(ChatPage page) {
    this.page = page;
  }
  
  @Override
  public void run() {
    try {
      // Stores the input draft together with the current input mode
      String draft = page.inputEdit.getText().toString().trim();
      // Mode 0 is stored when the voice button is visible and 1 otherwise. The draft is trimmed,
      // so input of only whitespace saves an empty string.
      ConversationMessageDao.setStateAndDraft(page.chatTarget.msgType, page.chatTarget.targetId, page.voiceButton.getVisibility() == View.VISIBLE ? 0 : 1, draft);
      EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
    } catch (Exception e) {
      e.fillInStackTrace();
    }
  }
}
