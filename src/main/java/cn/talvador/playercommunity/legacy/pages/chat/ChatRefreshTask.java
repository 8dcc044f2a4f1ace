package cn.talvador.playercommunity.legacy.pages.chat;

import java.util.List;

/**
 * Runs on the UI thread after a batch. It ends the refresh, then either installs page.messages as
 * the adapter's list and jumps to the end, or notifies the adapter of a change.
 */
class ChatRefreshTask implements Runnable {
    final ChatMessageReceiver owner;
    final List messages;

    ChatRefreshTask(ChatMessageReceiver owner, List messages) {
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public void run() {
        owner.parent.messageList.finishRefresh();
        // The list was captured in onStatusChanged, so size 0 means the adapter was empty before
        // this batch.
        if (messages.size() == 0) {
            owner.parent.messageAdapter.setItems(owner.parent.messages);
            owner.parent.messageList.setSelection(owner.parent.messageList.getCount());
        } else {
            owner.parent.messageAdapter.notifyDataSetChanged();
        }
    }
}
