package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.pojo.ConversationMessage;

class ReceiveMessageTask implements Runnable {
    final RecentMessageAdapter adapter;
    final ConversationMessage message;

    ReceiveMessageTask(RecentMessageAdapter adapter, ConversationMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void run() {
        TaskExecutor.runOnUiThread(new UpdateMessageListTask(this));
    }
}
