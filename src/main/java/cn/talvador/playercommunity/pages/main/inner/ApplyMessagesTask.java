package cn.talvador.playercommunity.pages.main.inner;

import java.util.List;

class ApplyMessagesTask implements Runnable {
    final LoadMessagesTask loadTask;
    final List list;

    ApplyMessagesTask(LoadMessagesTask loadTask, List list) {
        this.loadTask = loadTask;
        this.list = list;
    }

    @Override
    public void run() {
        loadTask.adapter.messages.clear();
        loadTask.adapter.messages.addAll(list);
        if (loadTask.callback != null) {
            loadTask.callback.onLoaded(loadTask.adapter.messages);
        }
        loadTask.adapter.sortMessages();
        loadTask.adapter.adapter.notifyDataSetChanged();
        loadTask.adapter.onDataChanged();
        if (loadTask.adapter.refreshListener != null) {
            loadTask.adapter.refreshListener.onAction();
        }
    }
}
