/*
 * Posted to the UI thread when a batch brought no messages, so it only ends the message list's
 * refresh and leaves the adapter untouched.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

class ChatEmptyRefreshTask implements Runnable {
    final ChatMessageReceiver owner;

    ChatEmptyRefreshTask(ChatMessageReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.parent.messageList.finishRefresh();
    }
}
