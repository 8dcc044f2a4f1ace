package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import java.util.List;

class LoadMessagesTask implements Runnable {
    final RecentMessageAdapter adapter;
    final OnContactsLoadedListener callback;

    LoadMessagesTask(RecentMessageAdapter adapter, OnContactsLoadedListener callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (TalvadorApplication.getInstance().getUserInfo() != null) {
            List list = ConversationMessageDao.getAll();
            TaskExecutor.runOnUiThread(new ApplyMessagesTask(this, list));
        }
    }
}
