package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.pojo.ConversationMessage;

class MarkReadTask implements Runnable {
    final RecentMessageAdapter adapter;
    final ConversationMessage message;

    MarkReadTask(RecentMessageAdapter adapter, ConversationMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void run() {
        ConversationMessageDao.clearUnread(message);
    }
}
