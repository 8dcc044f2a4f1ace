/*
 * Option menu handler that copies a conversation item's message text to the clipboard through
 * AppHelper, whatever option code was clicked.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

class OptionMenuCopyListener implements OptionMenuPage.OnOptionMenuItemClickListener {
  
  final ChatPage page;
  final ConversationItem item;
  
  OptionMenuCopyListener(ChatPage page, ConversationItem item) {
    this.page = page;
    this.item = item;
  }
  
  @Override
  public void onOptionMenuItemClicked(int optionCode) {
    // getMessage() must return a message here; unlike the jump listeners, this line does no null
    // check.
    AppHelper.copyToClipboard(item.getMessage().content);
  }
}
