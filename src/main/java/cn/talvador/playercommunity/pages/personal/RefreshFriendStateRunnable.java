/*
 * Clears local chat data for the given uid with type 3. It closes the message storage for that key
 * and deletes the stored chat images and conversation messages. It then posts
 * REFRESH_MAIN_RECENT_MESSAGE_LIST with true so the recent message list is rebuilt from what
 * remains.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.db.ChatImageDao;
import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.chat.storage.ChatMessageStorage;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class RefreshFriendStateRunnable implements Runnable {

    final PublicAccountInfoPage page;
    final int uid;

    RefreshFriendStateRunnable(PublicAccountInfoPage publicaccountinfopage, int i) {
        page = publicaccountinfopage;
        uid = i;
    }

    @Override
    public void run() {
        ChatMessageStorage.getInstance().closeFor(MessageKey.of(3, uid));
        ChatImageDao.deleteByTypeAndTarget(3, uid);
        ConversationMessageDao.deleteByTypeAndSender(3, uid);
        EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, Boolean.valueOf(true));
    }
}
