/*
 * Receives the contacts picked on ContactSelectListPage for a ChatInfoPage and creates a group
 * from them, with the page's current contact put first.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.pages.group.GroupBizManager;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pojo.ContactItem;

import java.util.List;

class GroupContactSelectListener implements ContactSelectListPage.OnContactListSelectedListener {
  
  final ChatInfoPage page;
  
  GroupContactSelectListener(ChatInfoPage page) {
    this.page = page;
  }
  
  @Override
  public void onContactListSelected(List list) {
    // The current chat partner always becomes the first group member
    ContactItem item = new ContactItem();
    item.id = page.contactId;
    item.name = page.contactName;
    list.add(0, item);
    GroupBizManager.createGroup(page.y(), list, null);
  }
  
  /**
   * Cancelling the selection does nothing.
   */
  @Override
  public void onSelectCanceled() {
  }
  
  @Override
  public boolean shouldHideCurrentPage() {
    return false;
  }
}
