/*
 * Removes everything kept locally for one type 2 conversation identified by groupId. run works
 * through the message storage first, then the conversation and image DAOs, and posts the refresh
 * event last.
 */
package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.common.db.ChatImageDao;
import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.chat.storage.ChatMessageStorage;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

/**
 * Removes a stored conversation of type 2 and refreshes the recent message list
 */
class RecentListRefreshTask implements Runnable {
    final ChatMessageHandler manager;
    final int groupId;

    RecentListRefreshTask(ChatMessageHandler handler, int gid) {
        this.manager = handler;
        this.groupId = gid;
    }

    @Override
    public void run() {
        // Close the message storage for this conversation
        MessageKey groupKey = MessageKey.of(2, this.groupId);
        ChatMessageStorage.getInstance().closeFor(groupKey);

        ConversationMessageDao.deleteByTypeAndSender(2, this.groupId);
        ChatImageDao.deleteByTypeAndTarget(2, this.groupId);
        // This is posted after both deletes, so a reload of the recent list no longer sees the
        // removed rows.
        EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
    }
}
