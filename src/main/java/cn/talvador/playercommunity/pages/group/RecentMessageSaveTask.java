/*
 * Saves the invite message built by GroupInviteResponseCallback through
 * ConversationMessageDao.saveOrMerge, with true as the second argument. It posts
 * RECEIVED_RECENT_MESSAGE with that message on the EventBus only when the save returns true.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.pojo.ConversationMessage;

    class RecentMessageSaveTask implements Runnable {
        /**
         * The callback is stored, but run() reads only the message.
         */
        final GroupInviteResponseCallback callback;
        final ConversationMessage conversationMessage;

         RecentMessageSaveTask(GroupInviteResponseCallback callback, ConversationMessage conversationMessage) {
            this.callback = callback;
            this.conversationMessage = conversationMessage;
        }

        public void run() {
            if (ConversationMessageDao.saveOrMerge(this.conversationMessage, true)) {
                EventBus.getInstance().post(EventType.RECEIVED_RECENT_MESSAGE, this.conversationMessage);
            }
        }
    }
