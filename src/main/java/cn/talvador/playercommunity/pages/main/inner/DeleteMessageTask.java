package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.common.db.ChatImageDao;
import cn.talvador.playercommunity.legacy.chat.storage.ChatMessageStorage;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;

class DeleteMessageTask implements Runnable {
    final OptionMenuCallback callback;

    DeleteMessageTask(OptionMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ChatMessageStorage.getInstance().closeFor(MessageKey.of(callback.message.msgType, callback.message.senderId));
        ChatImageDao.deleteByTypeAndTarget(callback.message.msgType, callback.message.senderId);
    }
}
