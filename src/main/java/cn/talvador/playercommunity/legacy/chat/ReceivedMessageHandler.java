/*
 * Listener that finishes a received message's conversation row. It sets the unread count and
 * index, then saves or merges the row through ConversationMessageDao. Only when that returns true
 * does it post RECEIVED_RECENT_MESSAGE and, if notify is set, raise the new-message alert.
 */
package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.pojo.ConversationMessage;

/**
 * Stores the conversation row of a stored message, updates the recent list and, unless the chat
 * is open, alerts the user.
 */
class ReceivedMessageHandler implements ConversationMessageListener {
    final ChatMessageHandler manager;
    final ChatMessage message;
    final boolean notify;

    ReceivedMessageHandler(ChatMessageHandler handler, ChatMessage chatMessage, String name, String avatar, boolean notifyFlag) {
        this.manager = handler;
        this.message = chatMessage;
        this.notify = notifyFlag;
    }

    @Override
    public void onMessage(ConversationMessage conversationMessage) {
        // With notify false the row is stored as read (unreadCount 0); with true it adds one
        // unread.
        conversationMessage.unreadCount = this.notify ? 1 : 0;
        // The message's record index, so the unread position points at this message.
        conversationMessage.unreadIndex = this.message.chatType;
        if (ConversationMessageDao.saveOrMerge(conversationMessage, true)) {
            this.manager.eventBus.post(EventType.RECEIVED_RECENT_MESSAGE, conversationMessage);
            if (this.notify) {
                this.manager.notifyNewMessage(conversationMessage);
            }
        }
    }
}
