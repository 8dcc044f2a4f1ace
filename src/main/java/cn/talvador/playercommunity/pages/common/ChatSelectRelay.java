/*
 * Forwards chat picks from GroupBizManager to ShareFriendsPage.sendShare with the name and avatar.
 * A contact becomes MessageKey.of(2, id) and a group message becomes MessageKey.of(1, senderId).
 */
package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.pages.group.GroupBizManager.OnChatSelectListener;
import cn.talvador.playercommunity.pojo.ConversationMessage;
import cn.talvador.playercommunity.pojo.ContactItem;

class ChatSelectRelay implements OnChatSelectListener {
    final ShareFriendsPage owner;

    ChatSelectRelay(ShareFriendsPage owner) {
        this.owner = owner;
    }

    @Override
    public void onChatSelect(ContactItem chat) {
        owner.sendShare(chat.name, chat.avatarUrl, MessageKey.of(2, chat.id));
    }

    @Override
    public void onChatGroupSelect(ConversationMessage message) {
        owner.sendShare(message.senderName, message.avatarUrl, MessageKey.of(1, message.senderId));
    }
}
