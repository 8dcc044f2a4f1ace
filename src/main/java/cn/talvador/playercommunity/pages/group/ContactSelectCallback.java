/*
 * Turns a contact selection into group invitations: for each selected contact, one invite message
 * carrying this group's id, name and logo is built and sent to that contact.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.legacy.chat.ChatMessageHandler;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pojo.ContactItem;

import java.util.List;

class ContactSelectCallback implements ContactSelectListPage.OnContactListSelectedListener {
    final GroupInfoPage2 page;

    ContactSelectCallback(GroupInfoPage2 page) {
        this.page = page;
    }

    @Override
    public void onContactListSelected(List list) {
        ChatMessage message;
        // Name and logo are read once from the page's cached group info and reused for every
        // invite; an empty selection sends nothing.
        String groupName = page.groupInfo.optString("group_name");
        String groupLogo = page.groupInfo.optString("logo_url");
        for (ContactItem contactItem : (List<ContactItem>) list) {
            message = GroupBizManager.buildInviteMessage(contactItem.id, page.groupId, groupName, groupLogo);
            ChatMessageHandler.getInstance().sendMessage(message, contactItem.name, contactItem.avatarUrl);
        }
    }

    @Override
    public void onSelectCanceled() {
    }

    @Override
    public boolean shouldHideCurrentPage() {
        return true;
    }
}
