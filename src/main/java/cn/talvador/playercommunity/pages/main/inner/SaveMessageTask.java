package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.pojo.ConversationMessage;

class SaveMessageTask implements Runnable {
    final RecentMessageAdapter adapter;
    final ConversationMessage message;

    SaveMessageTask(RecentMessageAdapter adapter, ConversationMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void run() {
        ConversationMessageDao.delete(message);
    }
}
