/*
 * Loads up to count messages of one conversation starting at offset and streams them to the
 * listener through MessagePullCallback. A negative offset or any exception reports status 0
 * instead; otherwise the callback reports the delivered count when iteration ends.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

import cn.talvador.playercommunity.legacy.chat.ConversationListener;

class MessagePullTask
implements Runnable {
    final ChatMessageStorage owner;
    final MessageKey key;
    final int offset;
    final int count;
    final ConversationListener listener;

    MessagePullTask(ChatMessageStorage chatMessageStorage, MessageKey messageKey, int offset, int count, ConversationListener conversationListener) {
        this.owner = chatMessageStorage;
        this.key = messageKey;
        this.offset = offset;
        this.count = count;
        this.listener = conversationListener;
    }

    @Override
    public void run() {
        try {
            MessageIndexFile messageIndexFile = this.owner.getIndexFile(this.key);
            MessageDataFile messageDataFile = this.owner.getDataFile(this.key);
            if (this.offset >= 0) {
                messageIndexFile.iterate(this.offset, this.count, new MessagePullCallback(this, messageDataFile));
            } else {
                this.listener.onStatusChanged(0);
            }
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            this.listener.onStatusChanged(0);
            return;
        }
    }
}
