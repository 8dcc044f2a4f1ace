/*
 * Performs the same jump as the tip-view listener, but hides a TextView label. Positions in [0,
 * loadStart) start a refresh with pendingRefreshPosition and keepPosition set, and any other value
 * is looked up among the loaded messages.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.View;
import android.widget.TextView;

import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

class JumpToMessageTextClickListener implements View.OnClickListener {
  
  final ChatPage page;
  final int position;
  final TextView label;
  
  JumpToMessageTextClickListener(ChatPage page, int position, TextView label) {
    this.page = page;
    this.position = position;
    this.label = label;
  }
  
  @Override
  public void onClick(View v) {
    // For example, with loadStart 40, position 12 triggers a refresh, while 45 or -1 is searched
    // for among the loaded rows.
    if (position < page.loadStart && position >= 0) {
      // Target not loaded yet: load earlier messages first
      page.pendingRefreshPosition = position;
      page.keepPosition = true;
      page.messageList.startRefresh(null);
    } else if (null != page.messages) {
      int pos = page.messages.size() - 1;
      while (pos >= 0) {
        ConversationItem item = (ConversationItem) page.messages.get(pos);
        ChatMessage message = item.getMessage();
        // The scan runs from the end, so the last matching row wins.
        if (null != message && message.chatType == position) {
          break;
        }
        pos -= 1;
      }
      if (-1 < pos) {
        page.messageList.setSelection(pos);
        page.scrollToMessage(pos);
      }
    }
    page.messageList.setOnScrollListener(null);
    // Hidden after either path, together with removing the scroll listener.
    label.setVisibility(View.GONE);
  }
}
