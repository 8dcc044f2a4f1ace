/*
 * On an id change, sets both the page's messageCount and its loadStart to the new id, then
 * refreshes the jump tip with -1.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.legacy.chat.IdCallback;

class ScrollPositionListener implements IdCallback {
  
  final ChatPage page;
  
  ScrollPositionListener(ChatPage page) {
    this.page = page;
  }
  
  @Override
  public void onIdChanged(int messageId) {
    // loadStart is the bound that the jump listeners compare a target position against.
    page.messageCount = messageId;
    page.loadStart = messageId;
    page.updateJumpTip(-1);
  }
}
