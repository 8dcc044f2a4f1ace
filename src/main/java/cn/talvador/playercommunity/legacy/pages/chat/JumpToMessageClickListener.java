/*
 * Handles a tap on a jump tip. If the target lies before the loaded range, it records the position
 * and starts a refresh to load earlier messages; otherwise it finds the matching row and scrolls
 * there. On both paths it then removes the list's scroll listener and hides the tip.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.View;

import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

class JumpToMessageClickListener implements View.OnClickListener {
  
  final ChatPage page;
  final int position;
  final View view;
  
  JumpToMessageClickListener(ChatPage page, int position, View view) {
    this.page = page;
    this.position = position;
    this.view = view;
  }
  
  @Override
  public void onClick(View v) {
    if (position < page.loadStart && position >= 0) {
      // Target not loaded yet: load earlier messages first
      page.pendingRefreshPosition = position;
      page.keepPosition = true;
      page.messageList.startRefresh(null);
    } else if (null != page.messages) {
      // Scans from the newest row backwards and stops at the last item whose message chatType
      // equals position; items without a message are passed over.
      int pos = page.messages.size() - 1;
      while (pos >= 0) {
        ConversationItem item = (ConversationItem) page.messages.get(pos);
        ChatMessage message = item.getMessage();
        if (null != message && message.chatType == position) {
          break;
        }
        pos -= 1;
      }
      // pos is -1 when no row matched, and then nothing scrolls.
      if (-1 < pos) {
        page.messageList.setSelection(pos);
        page.scrollToMessage(pos);
      }
    }
    page.messageList.setOnScrollListener(null);
    view.setVisibility(View.GONE);
  }
}
